/*
 * Shows the disclaimer text with an agree button. Agreeing opens the available-company page in
 * CordovaWebActivity, then finishes this screen, so back from that page does not return here.
 */
package com.garteno.niustock.brirovo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.view.titlebar.CommonTitleBar;

public class DisclaimerActivity extends Activity {
    private CommonTitleBar titleBar;
    private Button btnAgree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer);
        initViews();
    }

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleText(R.string.disclaimer_title);
        btnAgree = (Button) findViewById(R.id.disclaimer_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title comes from a string resource, and the URL comes from QHTConfig at
                // click time.
                CordovaWebActivity.show(DisclaimerActivity.this, R.string.title_company_available, QHTConfig.getInstance().getAvailbleCompanyUrl());
                finish();
            }
        });
    }

}
