/*
 * Lets the user type a comment for one outlet and stores it locally. The outlet code arrives as
 * the "outletCode" extra. The click handler trims the text and rejects an empty comment with a
 * custom alert. Otherwise it writes the comment through UserDb.updateComment and returns to
 * MainActivity.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valdatia.omsbarcodescanner.MainActivity;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ToastCustomiseClass;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;

public class AddComment extends AppCompatActivity {

    EditText commentedt;
    Button buttonadcomnt;
    String outletCode;
    String comment;

    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);

        commentedt = (EditText) findViewById(R.id.commentedt);
        buttonadcomnt = (Button) findViewById(R.id.buttonadcomnt);

        outletCode = getIntent().getStringExtra("outletCode");

        userDb = new UserDb(this);

        buttonadcomnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                comment = commentedt.getText().toString().trim();
                // Trimming comes first, so input of only spaces, such as "   ", becomes "" and is
                // refused here.
                if (comment.equals("") || comment.isEmpty() || comment == null) {

                    ToastCustomiseClass.showCustomAlert(AddComment.this, "Please enter comment","");

                }else {
                    Intent i = new Intent(AddComment.this, MainActivity.class);
                    // When MainActivity is already in the task, CLEAR_TOP finishes every activity
                    // above it, this one included, so Back does not return here.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    //set flag  set activity finish
                    sqLiteDatabase = userDb.getReadableDatabase();
                    // The write happens before the navigation below and is keyed by the outlet
                    // code read from the intent.
                    userDb.updateComment(outletCode,comment,sqLiteDatabase);
                    startActivity(i);
                }
            }
        });
    }
}
