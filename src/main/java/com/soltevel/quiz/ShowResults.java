/*
 * Reads the quiz counts passed as string extras, shows them with a whole-number percentage, and
 * reopens ExamPage for review. The review intent carries the same ResourceID and Title, plus
 * AnswerID under the Review key.
 */
package com.soltevel.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltevel.config.R;

/**
 * The result of a submitted quiz: title, total, answered, correct and the marks in percent, with a
 * button to review the answers.
 */
public class ShowResults extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_results);

        // Declared final so the click listener can read the extras later.
        final Intent intent = getIntent();
        String total = intent.getStringExtra("Total");
        String marks = intent.getStringExtra("Marks");
        // Integer division rounds down: 7 marks of 20 gives 700 / 20 = 35, and 2 of 3 gives 66.
        // Both extras must hold integers, and Total must not be 0.
        int percent = (Integer.parseInt(marks) * 100) / Integer.parseInt(total);

        ((TextView) findViewById(R.id.tQuizTitle)).setText(intent.getStringExtra("Title"));
        ((TextView) findViewById(R.id.tR1)).setText(total);
        ((TextView) findViewById(R.id.tR2)).setText(intent.getStringExtra("Answered"));
        ((TextView) findViewById(R.id.tR3)).setText(marks);
        ((TextView) findViewById(R.id.tR4)).setText(percent + " %");

        Button bReview = findViewById(R.id.bReview);
        bReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent review = new Intent(ShowResults.this, ExamPage.class);
                review.putExtra("ResourceID", intent.getStringExtra("ResourceID"));
                // The answer id travels under the Review key, not AnswerID.
                review.putExtra("Review", intent.getStringExtra("AnswerID"));
                review.putExtra("Title", intent.getStringExtra("Title"));
                startActivity(review);
            }
        });
    }
}
