// Stand-in for the maker's novel reader (com.stark.novelreader, not served; a renderer): shows a local book's text in one scrolling page.
package com.stark.novelreader.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.stark.novelreader.read.bean.CollBookBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReadActivity extends Activity {

    private static final String EXTRA_BOOK = "book";
    /**
     * Longest text shown, in characters.
     */
    private static final int MAX_CHARS = 500_000;

    /**
     * @param isCollected whether the book is on the shelf (the shelf is not kept here)
     */
    public static void start(Context context, CollBookBean book, boolean isCollected) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(EXTRA_BOOK, book);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollBookBean book = (CollBookBean) getIntent().getSerializableExtra(EXTRA_BOOK);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(this);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(17);
        text.setLineSpacing(0, 1.4f);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        if (book == null || book.getCover() == null) {
            finish();
            return;
        }
        setTitle(book.getTitle());
        try {
            String content = new String(Files.readAllBytes(new File(book.getCover()).toPath()), StandardCharsets.UTF_8);
            text.setText(content.length() > MAX_CHARS ? content.substring(0, MAX_CHARS) : content);
        } catch (IOException e) {
            finish();
        }
    }
}
