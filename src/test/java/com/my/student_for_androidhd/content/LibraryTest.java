package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void scannedCodeShowsTheHomeworkQuestions() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WisdomActivity.class);
		intent.putExtra("url", "http://sos.studycloud.example/api/book/catalog_detail?cid=7");
		final Activity wisdom = AppHost.launch(intent);
		AppHost.waitFor(() -> wisdom.findViewById(R.id.tvLoading).getVisibility() == View.GONE
				&& wisdom.findViewById(R.id.ll_object) != null);
		// 两道客观题之间有一个分隔条；一道主观题
		assertEquals(3, ((LinearLayout) wisdom.findViewById(R.id.ll_object)).getChildCount());
		assertEquals(1, ((LinearLayout) wisdom.findViewById(R.id.ll_subject)).getChildCount());
	}
}
