package com.priratra.globallibs.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.AppClient;

import org.json.JSONObject;

/**
 * Customer service: the contact ways and a feedback form whose text and contact go to the app
 * server (endpoint "feedback").
 */
public class CustomerServiceActivity extends BaseActivity {
    public EditText content;
    public EditText contact;
    public Button submit;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.customer_service_center);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        ImageView head = new ImageView(this);
        head.setImageResource(R.drawable.customer_head);
        root.addView(head, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 240));
        for (int id : new int[]{R.string.customer_center_head_text, R.string.customer_center_work_time,
                R.string.customer_email, R.string.customer_qq, R.string.customer_wx}) {
            TextView t = new TextView(this);
            t.setText(id);
            t.setPadding(0, 12, 0, 12);
            root.addView(t);
        }
        content = new EditText(this);
        content.setHint(R.string.customer_center_describe);
        content.setGravity(Gravity.TOP);
        content.setMinLines(4);
        root.addView(content);
        contact = new EditText(this);
        contact.setHint(R.string.please_leave_you_mobile_phone_number);
        root.addView(contact);
        submit = new Button(this);
        submit.setText(R.string.customer_center_submit);
        submit.setOnClickListener(v -> submit());
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        String text = content.getText().toString().trim();
        String phone = contact.getText().toString().trim();
        if (phone.isEmpty()) {
            tip(R.string.please_fill_in_your_contact_information);
            return;
        }
        AppClient.post("feedback", AppClient.json("content", text, "contact", phone), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                tip(R.string.thank_uou_for_feedback);
                finish();
            }

            @Override
            public void onFailure(Object err) {
                tipSysErr(String.valueOf(err));
            }
        });
    }
}
