package cn.com.priratra.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	@Test
	public void playsTheUrlItIsGiven() {
		Intent intent = new Intent().putExtra("url", "http://localhost:8080/video/401.mp4");
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.VideoView01));
		assertEquals("http://localhost:8080/video/401.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
