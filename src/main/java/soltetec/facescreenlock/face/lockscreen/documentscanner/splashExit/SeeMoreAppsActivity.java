/*
 * Shows the promoted apps three to a row, passing the adapter the three static lists that
 * MainActivity fills. The adapter matches them by index and counts by names, so every name needs
 * an entry in the URL and icon lists.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import soltetec.facescreenlock.face.lockscreen.documentscanner.MainActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.adapter.AppList_Adapter_splash;

/**
 * All the promoted apps that the home screen loaded, in a grid.
 */
public class SeeMoreAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more);
        RecyclerView list = findViewById(R.id.see_more_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new AppList_Adapter_splash(this, MainActivity.listUrl, MainActivity.listIcon, MainActivity.listName));
    }
}
