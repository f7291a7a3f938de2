/*
 * Hosts the identity form fragment, either for adding identity details or for changing existing
 * ones, chosen by a view_type extra. startForResult sends the type, and sends an Identify object
 * only for type 2. onCreate reads both extras, sets the title, then finds or creates the fragment.
 * The fragment reports completion through its listener, which sets RESULT_OK and closes the
 * screen.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.cornfield.IdentifyFragment;
import com.zalmetra.mobileshop.protocol.net.user.Identify;

public class ModifyIdInfoActivity extends BaseActivity {
    private IdentifyFragment identifyFragment;

    private TextView titleView;

    private int viewType;
    private Identify identify;

    public static void start(Context from) {
        Intent intent = new Intent(from, ModifyIdInfoActivity.class);
        from.startActivity(intent);
    }

    /**
     * For any type other than 2 no identify extra is sent, so getParcelableExtra in onCreate
     * returns null and the fragment gets a null identify argument.
     */
    public static void startForResult(Activity from, int requestCode, int viewType, Identify info) {
        Intent intent = new Intent(from, ModifyIdInfoActivity.class);
        intent.putExtra("view_type", viewType);
        if (viewType == 2) {
            intent.putExtra("identify", info);
        }
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_id_info);
        // Defaults to 1 when the screen is opened through start(), which sends no extras.
        this.viewType = this.getIntent().getIntExtra("view_type", 1);
        this.identify = this.getIntent().getParcelableExtra("identify");
        // initViews must run after viewType is read, because it picks the title from it.
        this.initViews();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // after recreation the fragment is found by its class-name tag; the listener is set on
        // both a restored and a newly made instance
        this.identifyFragment = ((IdentifyFragment) fragmentManager.findFragmentByTag(IdentifyFragment.class.getName()));
        // isNew is true only on first creation. After recreation the FragmentManager has already
        // restored the fragment together with its arguments.
        boolean isNew = this.identifyFragment == null;
        if (isNew) {
            this.identifyFragment = new IdentifyFragment();
        }
            this.identifyFragment.setOnIdentifyListener(new IdentifyFragment.OnIdentifyListener() {
                @Override
                public void onIdentifyAdded() {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onIdentifyModified() {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        // Arguments are set and the add transaction committed only for a new fragment; adding a
        // restored one again would put a second copy in the container.
        if (isNew) {
            Bundle data = new Bundle();
            data.putParcelable("identify", identify);
            data.putInt("view_type", viewType);
            identifyFragment.setArguments(data);
            fragmentManager.beginTransaction().add(R.id.identify_view_container, this.identifyFragment, IdentifyFragment.class.getName()).commit();
        }
    }

    public void onBackPressed() {
        // Back, including the top bar's back button, also reports RESULT_OK, but with no data
        // Intent.
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    private void initViews() {
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.titleView = ((TextView) this.findViewById(R.id.top_view_text));
        // Type 1 gets the add title; any other value, such as 2, gets the modify title.
        if (this.viewType == 1) {
            this.titleView.setText("实名认证");
        } else {
            this.titleView.setText("修改实名认证");
        }
    }
}
