/*
 * Test launcher screen that fills QHTConfig with a test URL type and signed account, starts the
 * queries for the security and H5 URL maps, and gives five buttons that open the account-opening,
 * signing, unsigning, trading and capital flows. Trading and capital open only when at least one
 * sign-in entry exists.
 */
package com.garteno.niustock.brirovo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.Constants;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;
import com.garteno.niustock.brirovo.model.TradeModel;
import com.kwlopen.sdk.activity.KwlOpenActivity;

public class MainActivity extends Activity implements View.OnClickListener {
    private Button btnOpen, btnSign, btnUnsign, btnTrade, btnQueryCapital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main);
        initView();
        initTestData();
    }

    private void initView() {
        btnOpen = (Button) findViewById(R.id.btnOpen);
        btnSign = (Button) findViewById(R.id.btnSign);
        btnUnsign = (Button) findViewById(R.id.btnUnsign);
        btnTrade = (Button) findViewById(R.id.btnTrade);
        btnQueryCapital = (Button) findViewById(R.id.btnQueryCapital);

        btnOpen.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        btnUnsign.setOnClickListener(this);
        btnTrade.setOnClickListener(this);
        btnQueryCapital.setOnClickListener(this);
    }

    private void initTestData() {
        // The URL type is set before the queries run, since they read from the same config.
        QHTConfig.getInstance().setUrlType(Constants.URL_TYPE_KWL);
        SignInfoEntity testSignInfo = new SignInfoEntity(16000, "50022");
        // The contains check stops repeated creation from adding the same test entry more than
        // once, as far as SignInfoEntity equality treats them as equal.
        if (!QHTConfig.getInstance().signInfoList.contains(testSignInfo)) {
            QHTConfig.getInstance().signInfoList.add(testSignInfo);
        }
        // These queries fill the config that CordovaWebActivity's page lookups read; a lookup that
        // finds nothing there only shows a toast.
        TradeModel.querySecuUrl(this);
        TradeModel.queryTradeH5Url(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpen:
                KwlOpenActivity.show(this, QHTConfig.getInstance().getOpenUrl(), getResources().getString(R.string.title_open_list), true);
                break;
            case R.id.btnSign:
                startActivity(new Intent(this, DisclaimerActivity.class));
                break;
            case R.id.btnUnsign:
                startActivity(new Intent(this, CompanyManageActivity.class));
                break;
            case R.id.btnTrade:
                // Both this button and capital query need at least one signed account; otherwise
                // they only show the bind-account message.
                if (QHTConfig.getInstance().signInfoList.size() > 0) {
                    PositionH5Activity.show(this);
                } else {
                    Toast.makeText(this, R.string.msg_bind_capital_account, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btnQueryCapital:
                if (QHTConfig.getInstance().signInfoList.size() > 0) {
                    // The button's own label is passed on as the screen title.
                    CapitalInfoActivity.show(this, btnQueryCapital.getText().toString());
                } else {
                    Toast.makeText(this, R.string.msg_bind_capital_account, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
