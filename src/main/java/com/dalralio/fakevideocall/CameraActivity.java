/*
 * Shows the caller name, number and picture read from UserPrefs when the screen is created. Both
 * buttons stop SawtKhadamat and finish the screen, and only the answer button starts
 * VideoActivity. The picture is looked up as a drawable resource whose name is the stored image
 * name.
 */
package com.dalralio.fakevideocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Incoming-call screen that SawtKhadamat opens while the ring plays. It shows the stored caller;
 * answering or declining stops SawtKhadamat, and answering opens the video call.
 */
public class CameraActivity extends AppCompatActivity {
    private TextView nameText;
    private TextView numberText;
    private CircleImageView imageCaller;
    private Button answerButton;
    private Button declineButton;
    private UserPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Preferences are read once, in onCreate, so a caller saved after the screen opens only
        // shows when the screen is created again.
        prefs = new UserPrefs(getApplicationContext());
        nameText = findViewById(R.id.text_name);
        numberText = findViewById(R.id.txt_number);
        imageCaller = findViewById(R.id.image_caller);
        nameText.setText(prefs.getName());
        numberText.setText(prefs.getNumber());
        // Same lookup by drawable name as MainActivity.
        imageCaller.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(prefs.getImageName(), "drawable", getPackageName())));

        answerButton = findViewById(R.id.btn_answer);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ring service is stopped before the video screen starts, so the ring does not
                // keep playing during the call.
                stopService(new Intent(CameraActivity.this, SawtKhadamat.class));
                startActivity(new Intent(CameraActivity.this, VideoActivity.class));
                // Finishing here keeps the ringing screen off the back stack, so going back from
                // the video call does not return to it.
                finish();
            }
        });
        declineButton = findViewById(R.id.btn_decline);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(new Intent(CameraActivity.this, SawtKhadamat.class));
                // Declining starts no other screen. The app is left wherever it was before the
                // call appeared.
                finish();
            }
        });
    }
}
