/*
 * Checks ShareClass.ShareObject, which starts a chooser for result with request code 12221,
 * wrapping an ACTION_SEND intent that carries text, a link or a scaled image. png writes test
 * images, share pulls the inner send intent out of the chooser, and sharedSize reads the
 * dimensions of the shared file. A 2000x1000 image is expected at 1136x568 and a 500x300 one
 * unchanged, both copied to shareimg.png in the external cache. A chooser result gives exactly one
 * reply, whose success is true only for RESULT_OK. Unreadable or missing images reply with failure
 * and start no chooser.
 */
package com.selravik.coinfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareClassTest {
    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG into dir, named like
     * 2000x1000.png, and returns its path; the quality 100 is ignored because PNG is lossless.
     */
    static String png(File dir, int width, int height) throws Exception {
        File file = new File(dir, width + "x" + height + ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** Shares, then gives the ACTION_SEND intent inside the chooser started for result 12221. */
    static Intent share(AppActivity activity, String json) {
        ShareClass.ShareObject(json);
        // Fails unless the chooser was started for result with code 12221 and titled with the
        // activity's title; the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12221, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(activity.getTitle(), chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static int[] sharedSize(Intent send) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the image header, filling outWidth and
        // outHeight without building a bitmap; the file is found through the path of the
        // EXTRA_STREAM Uri.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath(), size);
        return new int[]{size.outWidth, size.outHeight};
    }

    @Test
    public void sharesTextWithItsLink() {
        AppActivity activity = Game.start();
        Intent send = share(activity, "{\"title\":\"Join me\",\"url\":\"https://example.org/x\"}");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Join me\nhttps://example.org/x", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesAnImageScaledToFit() throws Exception {
        AppActivity activity = Game.start();
        String big = png(activity.getCacheDir(), 2000, 1000);
        Intent send = share(activity, new JSONObject().put("title", "Look").put("imagePath", big).toString());
        assertEquals("image/png", send.getType());
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared file is a copy in the external cache named shareimg.png, not the source
        // image.
        assertEquals(new File(activity.getExternalCacheDir(), "shareimg.png").getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // 2000x1000 is scaled by 1136/2000 = 0.568 on both sides, giving 1136x568 with the ratio
        // kept.
        assertEquals(1136, sharedSize(send)[0]);
        assertEquals(568, sharedSize(send)[1]);

        String small = png(activity.getCacheDir(), 500, 300);
        send = share(activity, new JSONObject().put("title", "Look").put("imagePath", small).toString());
        // At 500 pixels wide, this image is narrower than 1136, so it is shared at its own size.
        assertEquals(500, sharedSize(send)[0]);
        assertEquals(300, sharedSize(send)[1]);

        // A relative imagePath also yields an image, shared at 1136x227.
        send = share(activity, "{\"title\":\"Look\",\"imagePath\":\"res/share.png\"}");
        assertEquals(1136, sharedSize(send)[0]);
        assertEquals(227, sharedSize(send)[1]);
    }

    @Test
    public void resultRepliesOnceForTheShareRequest() throws Exception {
        AppActivity activity = Game.start();
        // RESULT_OK replies success true; RESULT_CANCELED replies false with no activityError; any
        // other code, here 5, replies false with activityError set to that code. The default -100
        // marks a missing key.
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, 5};
        for (int code : codes) {
            ShareClass.ShareObject("{\"title\":\"t\"}");
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(chooser, code, null);
            JSONObject reply = Game.lastReply();
            assertEquals(code == Activity.RESULT_OK, reply.getBoolean("success"));
            assertEquals(code == 5 ? 5 : -100, reply.optInt("activityError", -100));
        }
        int replies = Game.replies().size();
        // A result delivered again with the share code 12221 after its reply was sent, or with the
        // unrelated code 999, must add no reply, so each share request replies once.
        activity.onActivityResult(12221, Activity.RESULT_OK, null);
        activity.onActivityResult(999, Activity.RESULT_OK, null);
        assertEquals(replies, Game.replies().size());
    }

    @Test
    public void unreadableImagesReplyFailureAndShareNothing() throws Exception {
        AppActivity activity = Game.start();
        File text = new File(activity.getCacheDir(), "note.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // As on a device: data that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A file that does not decode as an image gives a failure reply and starts no chooser.
        ShareClass.ShareObject(new JSONObject().put("callId", "s").put("title", "t").put("imagePath", text.getPath()).toString());
        assertFalse(Game.lastReply().getBoolean("success"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // FBSdk.shareImage with the path of a file that does not exist also replies failure under
        // its callId and starts nothing.
        FBSdk.shareImage(new JSONObject().put("callId", "f").put("imagePath", new File(activity.getCacheDir(), "gone.png").getPath()).toString());
        assertEquals("f", Game.lastReply().getString("callId"));
        assertFalse(Game.lastReply().getBoolean("success"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
