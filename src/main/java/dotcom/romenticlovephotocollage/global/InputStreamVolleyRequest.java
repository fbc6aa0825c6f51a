/*
 * A Volley request whose result is the undecoded response body. Volley parses it on a network
 * thread, caching it according to the response headers, then delivers it to the listener on the
 * main thread.
 */
package dotcom.romenticlovephotocollage.global;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A request for the raw bytes of an answer, such as an image.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> mListener;
    private final Map<String, String> mParams;

    public InputStreamVolleyRequest(int method, String mUrl, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(method, mUrl, errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley uses this to form the body of POST or PUT requests; it has no effect on GET.
        return mParams;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Any body, an empty one included, counts as success here; Volley has already turned error
        // statuses into errors before this runs.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
