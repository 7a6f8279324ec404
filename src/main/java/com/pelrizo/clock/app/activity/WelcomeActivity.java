/*
 * Shows a welcome screen that, on first launch, shows a dialog the user must accept, and on later
 * launches moves to NewMainActivity after a two-second delay. A "FIRST" flag in the "Adream"
 * preferences decides which path runs. ok() clears the flag, so later launches skip the dialog.
 * canner() closes the activity without clearing it, so the dialog appears again next time.
 */
package com.pelrizo.clock.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.dialog.UserArgunentDialog;
import com.pelrizo.clock.app.dialog.UserArgunentcannerInterface;

public class WelcomeActivity extends AppCompatActivity implements UserArgunentcannerInterface {

    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        sp=getSharedPreferences("Adream",MODE_PRIVATE);

        // The flag defaults to true when it is absent, so a fresh install takes the dialog branch.
        if (sp.getBoolean("FIRST",true)){
            UserArgunentDialog dialog=new UserArgunentDialog(this);
            dialog.setListener(this);
            dialog.show();
        }else{
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //execute the task
                    Intent it = new Intent(WelcomeActivity.this, NewMainActivity.class);
                    startActivity(it);
                    // finish removes the welcome screen, so Back from the main screen does not
                    // return here.
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public void canner() {
        finish();
    }

    @Override
    public void ok() {
        // commit() writes synchronously, so the flag is saved before the delayed launch is
        // scheduled.
        sp.edit().putBoolean("FIRST",false).commit();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                Intent it = new Intent(WelcomeActivity.this, NewMainActivity.class);
                startActivity(it);
                finish();
            }
        }, 2000);
    }
}
