/*
 * Lists the exit apps in a three-column grid above a yes/no choice, and reports the choice to the
 * screen that started it for a result; the caller acts on RESULT_OK only.
 */
package dotcom.romenticlovephotocollage.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dotcom.romenticlovephotocollage.R;
import dotcom.romenticlovephotocollage.adapter.AppListAdapter;
import dotcom.romenticlovephotocollage.global.Globals;

/**
 * Shows the exit app list and asks whether to exit: yes finishes with RESULT_OK, so that the
 * home screen finishes too; no goes back to the home screen.
 */
public class BackActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        RecyclerView rvExitApps = findViewById(R.id.rvExitApps);
        rvExitApps.setLayoutManager(new GridLayoutManager(this, 3));
        // Globals.exitAppLists is filled by the exit-list fetch, so the grid is empty if that has
        // not arrived. The adapter keeps this same list, and later changes to it appear only after
        // a notify call.
        rvExitApps.setAdapter(new AppListAdapter(this, Globals.exitAppLists, 1));
        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other click, No included, finishes with the default RESULT_CANCELED, which leaves
        // the caller open.
        if (view.getId() == R.id.btnYes) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
