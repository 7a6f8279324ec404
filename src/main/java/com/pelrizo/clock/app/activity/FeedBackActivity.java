/*
 * Collects feedback text and passes it as plain text to whatever app the user picks in a system
 * chooser; this activity sends nothing itself. Blank input is refused with a toast and no intent
 * is started.
 */
package com.pelrizo.clock.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

/**
 * Feedback screen: the typed text is handed on with ACTION_SEND through a chooser; empty text is
 * refused.
 */
public class FeedBackActivity extends AppCompatActivity {

    EditText et_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        et_feedback = findViewById(R.id.et_feedback);
        findViewById(R.id.tv_back).setOnClickListener(view -> finish());
        findViewById(R.id.tv_send).setOnClickListener(view -> {
            // The text is trimmed, so input of only spaces or newlines counts as empty and is
            // refused.
            String text = et_feedback.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Wrapping the intent in a chooser makes the picker appear on every send, titled with
            // the app name.
            startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
        });
    }
}
