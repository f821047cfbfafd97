/*
 * Tests the camera, picture and video pickers against a media store the test builds itself. The
 * Media helper writes JPEG and MP4 files under external storage, keeps them newest first in two
 * static lists, and Store, registered under the media store's authority, answers the pickers'
 * queries from those lists. When a pick finishes the app posts a SelectPicAndVideoEvent on
 * EventBus, and onPicked collects it into picked. setUp must run Media.install before any screen
 * is launched, and tearDown unregisters, finishes every screen and clears the static lists so each
 * test starts empty. FrameTrack and writeMp4 build synthetic videos of exact lengths, and
 * Media.seconds reads a file's length back to check trimming and merging.
 */
package com.jalrazo.daigou;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.jalrazo.daigou.activity.Camera2Activity;
import com.jalrazo.daigou.activity.CameraActivity;
import com.jalrazo.daigou.activity.CutTimeActivity;
import com.jalrazo.daigou.activity.SelectPictureActivity;
import com.jalrazo.daigou.bean.MediaBean;
import com.jalrazo.daigou.bean.SelectPicAndVideoEvent;
import com.jalrazo.daigou.view.CaptureButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera, pictures and video: the gallery pick (pictures from the device's media store, which the test
 * fills with files it writes), the picture limit and numbering, the video pick trimmed to 15 s, and the
 * camera screen's 15 s recording budget with its clips merged (the clips are files the test writes where
 * the device's recorder would).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<SelectPicAndVideoEvent> picked = new ArrayList<>();

    @Before
    public void setUp() {
        // The permissions and the provider must be in place before any screen queries the media
        // store.
        Media.install();
        // The default EventBus is shared across tests, so this instance subscribes for one test
        // only.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps an old instance from collecting events posted in later tests.
        EventBus.getDefault().unregister(this);
        AppHost.finishAll();
        // The static lists outlive the test instance, so they are cleared by hand.
        Media.reset();
    }

    @Subscribe
    public void onPicked(SelectPicAndVideoEvent event) {
        picked.add(event);
    }

    @Test
    public void galleryPickReturnsCheckedPicturesInGridOrder() throws Exception {
        File a = Media.picture("pick_a.jpg");
        File b = Media.picture("pick_b.jpg");
        File c = Media.picture("pick_c.jpg");
        // availableCount 2 caps the pick at two pictures.
        Intent extras = new Intent().putExtra("availableCount", 2).putExtra("features", 259);
        Activity camera = AppHost.launch(Camera2Activity.class, extras);
        assertTrue(AppHost.texts(camera).contains("轻触拍照，长按摄影"));

        Activity select = Media.openGallery(camera);
        RecyclerView grid = Media.grid(select);
        // The three pictures from the store, newest first: c, b, a.
        assertEquals(3, grid.getAdapter().getItemCount());

        // checks are numbered in order; the limit refuses a third; unchecking renumbers
        Media.clickItem(grid, 2);
        Media.clickItem(grid, 0);
        assertEquals(Arrays.asList("2", "", "1"), Media.checkNumbers(grid));
        // A third check is refused with a toast, and the numbers stay as they were.
        Media.clickItem(grid, 1);
        assertEquals("最多选择2张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2", "", "1"), Media.checkNumbers(grid));
        // Unchecking cell 2 renumbers cell 0 from 2 to 1, and checking cell 1 then gives it 2.
        Media.clickItem(grid, 2);
        assertEquals(Arrays.asList("1", "", ""), Media.checkNumbers(grid));
        Media.clickItem(grid, 1);
        assertEquals(Arrays.asList("1", "2", ""), Media.checkNumbers(grid));

        AppHost.click(select, R.id.tv_select_next);
        // Next posts exactly one event.
        assertEquals(1, picked.size());
        // newest first in the store: c, b, a; the paths come back in grid order
        assertEquals(Arrays.asList(c.getAbsolutePath(), b.getAbsolutePath()), picked.get(0).picList);
        // No video was picked, so mediaBean is null.
        assertNull(picked.get(0).mediaBean);
        // Both the picker and the camera screen close.
        assertTrue(select.isFinishing());
        assertTrue(camera.isFinishing());
        // The unchecked picture a is still on disk.
        assertTrue(a.exists());
    }

    @Test
    public void nextWithNothingCheckedIsRefused() throws Exception {
        Media.picture("none_a.jpg");
        Media.video("none_clip.mp4", 5);
        // taking pictures only (257): a video can be watched but not checked
        Activity select = AppHost.launch(SelectPictureActivity.class,
                new Intent().putExtra("availableCount", 5).putExtra("features", 257));
        AppHost.waitFor(() -> Media.grid(select).getAdapter() != null, 3000);
        AppHost.click(select, R.id.tv_select_next);
        assertEquals("未选中任何照片或视频", ShadowToast.getTextOfLatestToast());

        AppHost.click(select, R.id.ll_select_video);
        Media.clickItem(Media.videoGrid(select), 0);
        // Clearing the toast makes sure the check below sees a new refusal, not the first one.
        ShadowToast.reset();
        AppHost.click(select, R.id.tv_select_next);
        assertEquals("未选中任何照片或视频", ShadowToast.getTextOfLatestToast());
        // Nothing was started, no event was posted and the picker stays open.
        assertNull(AppHost.nextStarted());
        assertTrue(picked.isEmpty());
        assertFalse(select.isFinishing());
    }

    @Test
    public void pickedVideoIsTrimmedTo15sAndHandedOnWithThePictures() throws Exception {
        File pic = Media.picture("with_video.jpg");
        // A 20 s video is longer than the 15 s limit, so it has to be trimmed.
        File video = Media.video("clip_20s.mp4", 20);
        Activity camera = AppHost.launch(Camera2Activity.class,
                new Intent().putExtra("availableCount", 5).putExtra("features", 259));
        Activity select = Media.openGallery(camera);
        // Checks the one picture in the picture grid first.
        Media.clickItem(Media.grid(select), 0);

        AppHost.click(select, R.id.ll_select_video);
        RecyclerView videoGrid = Media.videoGrid(select);
        assertEquals(1, videoGrid.getAdapter().getItemCount());
        // The store's 20000 ms duration shows as "00:20".
        assertTrue(AppHost.texts(videoGrid).contains("00:20"));
        Media.clickItem(videoGrid, 0);
        AppHost.click(select, R.id.tv_select_next);

        // With a video checked, Next opens the trimming screen instead of posting at once.
        Intent cut = AppHost.waitForStart(2000);
        assertEquals(CutTimeActivity.class.getName(), cut.getComponent().getClassName());
        MediaBean bean = (MediaBean) cut.getSerializableExtra("mediaBean");
        // The MediaBean passed on points at the source file.
        assertEquals(video.getAbsolutePath(), bean.path);
        Activity cutScreen = AppHost.launch(cut);
        // The trimming screen shows a limit of 15 s.
        assertEquals("15", ((TextView) cutScreen.findViewById(R.id.tv_select_time_count)).getText().toString());
        AppHost.click(cutScreen, R.id.tv_select_next);
        // Trimming writes a new file, which can take a while, so up to 10 s are allowed.
        AppHost.waitFor(() -> !picked.isEmpty(), 10000);

        assertEquals(1, picked.size());
        SelectPicAndVideoEvent event = picked.get(0);
        assertEquals(Arrays.asList(pic.getAbsolutePath()), event.picList);
        File trimmed = new File(event.mediaBean.path);
        assertTrue(trimmed.exists());
        // The trimmed video is a new file, not the source.
        assertFalse(trimmed.equals(video));
        double seconds = Media.seconds(trimmed);
        // Accepts 14.9 to 15.1 s for the trimmed length.
        assertTrue("trimmed to " + seconds + " s", seconds >= 14.9 && seconds <= 15.1);
        // The trimming screen, the picker and the camera screen all close.
        assertTrue(cutScreen.isFinishing());
        assertTrue(select.isFinishing());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void cameraScreenRecordsAtMost15sInAllAndMergesTheClips() throws Exception {
        Activity camera = AppHost.launch(CameraActivity.class, null);
        CaptureButton button = camera.findViewById(R.id.btn_take_pic);

        // first clip: held 9 s, released (the test writes what the device's recorder would)
        Media.touch(button, MotionEvent.ACTION_DOWN);
        // 600 ms pass after the press before the clip file is written at the path CameraInterface
        // holds.
        AppHost.advance(600);
        Media.recorded(9);
        // 600 + 8900 = 9500 ms held in all before release.
        AppHost.advance(8900);
        Media.touch(button, MotionEvent.ACTION_UP);
        AppHost.idle();
        // Clearing the toast means any toast seen below comes from the second clip.
        ShadowToast.reset();

        // second clip: the 6 s left end it by themselves, and the clips are merged
        Media.touch(button, MotionEvent.ACTION_DOWN);
        AppHost.advance(600);
        Media.recorded(6);
        // 600 + 4400 = 5000 ms, still under the 6 s left of the 15 s budget, so no toast yet.
        AppHost.advance(4400);
        AppHost.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // 1500 ms more makes 6500 ms, past the 6 s left, so recording stops by itself and the
        // clips are merged.
        AppHost.advance(1500);
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        String merged = ShadowToast.getTextOfLatestToast();
        // The toast text is the merged file's path, a "video_" file at the top of external
        // storage.
        assertTrue(merged, merged.startsWith(Environment.getExternalStorageDirectory().getPath() + "/video_"));
        // The merged length is 9 + 6 = 15 s, the lengths of the two written clips.
        assertEquals(15.0, Media.seconds(new File(merged)), 0.01);
    }

    /** The device's media as the test makes it: files under external storage, listed by a media store provider. */
    static final class Media {
        /**
         * Picture files, newest first; Store lists them in this order.
         */
        static final List<File> images = new ArrayList<>();
        /**
         * Each row is the video file and its duration in milliseconds as an Integer, which Store
         * casts back.
         */
        static final List<Object[]> videos = new ArrayList<>();

        static void install() {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Registers Store under the media store's authority, so queries on the media URIs
            // reach it.
            Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        }

        static void reset() {
            images.clear();
            videos.clear();
        }

        /** A real JPEG written to the camera folder and added to the media store (newest first). */
        static File picture(String name) {
            // Pictures go into DCIM/Camera under external storage; mkdirs creates it on first use.
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            dir.mkdirs();
            File f = new File(dir, name);
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    // Red rises with x (0 to 252) and green with y (0 to 235); blue is the low
                    // byte of the name's hash, so pictures differ by name.
                    img.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | (name.hashCode() & 0xff));
                }
            }
            try {
                ImageIO.write(img, "jpg", f);
            } catch (IOException e) {
                // Wrapping the IOException as an AssertionError spares callers a throws clause.
                throw new AssertionError(e);
            }
            // Adding at index 0 keeps the newest file first.
            images.add(0, f);
            return f;
        }

        /** An mp4 in the camera folder and the media store. */
        static File video(String name, int seconds) throws IOException {
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            dir.mkdirs();
            File f = new File(dir, name);
            writeMp4(f, seconds);
            // Seconds are stored as milliseconds, the unit of the DURATION column.
            videos.add(0, new Object[]{f, seconds * 1000});
            return f;
        }

        /** An mp4 of one video track with a 1 s sample per second (a key frame every 5 s). */
        static void writeMp4(File f, int seconds) throws IOException {
            Movie movie = new Movie();
            movie.addTrack(new FrameTrack(seconds));
            // DefaultMp4Builder lays the movie out as an MP4 box tree, written through the file's
            // channel below.
            Container out = new DefaultMp4Builder().build(movie);
            try (FileOutputStream fos = new FileOutputStream(f)) {
                out.writeContainer(fos.getChannel());
            }
        }

        /** The clip the camera is recording now, as the device's recorder would have written it. */
        static void recorded(int seconds) throws Exception {
            // Reads the private videoFileAbsPath of the CameraInterface singleton, so the clip is
            // written exactly where the camera expects it.
            java.lang.reflect.Field path = com.jalrazo.daigou.view.CameraInterface.class.getDeclaredField("videoFileAbsPath");
            path.setAccessible(true);
            writeMp4(new File((String) path.get(com.jalrazo.daigou.view.CameraInterface.getInstance())), seconds);
        }

        static double seconds(File mp4) throws IOException {
            Movie m = MovieCreator.build(mp4.getAbsolutePath());
            Track t = m.getTracks().get(0);
            // Duration in timescale units divided by the timescale; a 20 s FrameTrack gives 20000
            // / 1000 = 20.0.
            return (double) t.getDuration() / t.getTrackMetaData().getTimescale();
        }

        /** From the camera screen, "相册" opens the picker; returns it with its pictures listed. */
        static Activity openGallery(Activity camera) {
            // The album entry is found by its text, since the code here gives it no id.
            View album = find(camera.getWindow().getDecorView(), "相册");
            assertNotNull(album);
            AppHost.click(album);
            Intent next = AppHost.waitForStart(2000);
            assertEquals(SelectPictureActivity.class.getName(), next.getComponent().getClassName());
            Activity select = AppHost.launch(next);
            // Waits until the picture grid has its adapter before returning.
            AppHost.waitFor(() -> grid(select).getAdapter() != null, 3000);
            return select;
        }

        static RecyclerView grid(Activity select) {
            // The first visible RecyclerView inside the fragment container is the grid of the tab
            // being shown.
            return visibleList(select.findViewById(R.id.fl_fragment_container), 0);
        }

        static RecyclerView videoGrid(Activity select) {
            // After switching tabs the picture list may still be the one found, so this waits
            // until the visible list uses SelectVideoAdapter.
            AppHost.waitFor(() -> {
                RecyclerView rv = visibleList(select.findViewById(R.id.fl_fragment_container), 0);
                return rv != null && rv.getAdapter() instanceof com.jalrazo.daigou.adapter.SelectVideoAdapter;
            }, 3000);
            return visibleList(select.findViewById(R.id.fl_fragment_container), 0);
        }

        private static RecyclerView visibleList(View v, int depth) {
            // Invisible and gone subtrees are skipped, so a hidden fragment's list is never
            // returned.
            if (v == null || v.getVisibility() != View.VISIBLE) {
                return null;
            }
            // A RecyclerView is returned as soon as it is reached, without searching inside it.
            if (v instanceof RecyclerView) {
                return (RecyclerView) v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    RecyclerView r = visibleList(g.getChildAt(i), depth + 1);
                    if (r != null) {
                        return r;
                    }
                }
            }
            return null;
        }

        static void clickItem(RecyclerView list, int position) {
            // Scrolling and laying out first makes sure a holder is bound for the position.
            list.scrollToPosition(position);
            layout(list);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            // A row that is not bound fails with its position named.
            assertNotNull("no row " + position, h);
            AppHost.click(h.itemView);
            // Laying out again after the click makes rows rebind and show their new check numbers.
            layout(list);
        }

        static void layout(View v) {
            // Idles before measuring so pending adapter changes are applied.
            AppHost.idle();
            View root = v.getRootView();
            // Measures the whole window again at its current size, and the layout below keeps its
            // current bounds.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            AppHost.idle();
        }

        /** The number shown on each cell's check mark ("" when unchecked). */
        static List<String> checkNumbers(RecyclerView grid) {
            // After layout every row must have a bound holder; a grid taller than the window would
            // leave some null and throw.
            layout(grid);
            List<String> out = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(i);
                out.add(((TextView) h.itemView.findViewById(R.id.tv_check)).getText().toString());
            }
            return out;
        }

        static View find(View v, String text) {
            // Matches the first TextView whose text is exactly equal, searching depth first.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View f = find(g.getChildAt(i), text);
                    if (f != null) {
                        return f;
                    }
                }
            }
            return null;
        }

        static void touch(View v, int action) {
            long now = SystemClock.uptimeMillis();
            // Down time and event time are both now, with the touch at the view's center and no
            // modifier keys.
            MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            // The event is recycled once dispatched, since obtain takes it from a pool.
            e.recycle();
        }

        /** The media store's images and videos tables, answering the pickers' queries. */
        public static class Store extends ContentProvider {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // The cursor has exactly the columns the query asked for, so the picker's column
                // lookups match.
                MatrixCursor c = new MatrixCursor(projection);
                // Only the external images and videos URIs are answered; any other URI gets an
                // empty cursor.
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                    // Ids start at 1 in list order, newest first; selection and sortOrder are
                    // ignored.
                    int id = 1;
                    for (File f : images) {
                        c.addRow(row(projection, id++, f, 0));
                    }
                } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                    int id = 1;
                    for (Object[] v : videos) {
                        c.addRow(row(projection, id++, (File) v[0], (Integer) v[1]));
                    }
                }
                return c;
            }

            private static Object[] row(String[] projection, int id, File f, int duration) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    // Known columns get the file's id, path, size, name or duration, and any other
                    // column gets null; images pass 0 as their duration.
                    row[i] = MediaStore.MediaColumns._ID.equals(col) ? id
                            : MediaStore.MediaColumns.DATA.equals(col) ? f.getAbsolutePath()
                            : MediaStore.MediaColumns.SIZE.equals(col) ? f.length()
                            : MediaStore.MediaColumns.DISPLAY_NAME.equals(col) ? f.getName()
                            : MediaStore.Video.VideoColumns.DURATION.equals(col) ? duration : null;
                }
                return row;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // The store is read-only: insert gives no URI, and delete and update touch 0 rows.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        }

        /** A video track of 1 s samples of filler bytes (no codec reads them here). */
        static final class FrameTrack extends AbstractTrack {
            private final int seconds;
            private final TrackMetaData meta = new TrackMetaData();
            private final SampleDescriptionBox stsd = new SampleDescriptionBox();

            FrameTrack(int seconds) {
                super("frames");
                this.seconds = seconds;
                // A timescale of 1000 makes each sample duration of 1000 equal one second.
                meta.setTimescale(1000);
                meta.setWidth(320);
                meta.setHeight(240);
                // TYPE3 is mp4parser's "avc1" sample entry type, sized like the track.
                VisualSampleEntry avc1 = new VisualSampleEntry(VisualSampleEntry.TYPE3);
                avc1.setWidth(320);
                avc1.setHeight(240);
                // Points at the first data reference, the usual one for a self-contained file.
                avc1.setDataReferenceIndex(1);
                stsd.addBox(avc1);
            }

            @Override
            public SampleDescriptionBox getSampleDescriptionBox() {
                return stsd;
            }

            @Override
            public long[] getSampleDurations() {
                // One sample per second, each lasting 1000 units.
                long[] d = new long[seconds];
                Arrays.fill(d, 1000);
                return d;
            }

            @Override
            public long[] getSyncSamples() {
                // (seconds + 4) / 5 rounds up, and sample numbers are 1-based: 20 s gives 1, 6, 11
                // and 16, and 9 s gives 1 and 6.
                long[] s = new long[(seconds + 4) / 5];
                for (int i = 0; i < s.length; i++) {
                    s[i] = i * 5 + 1;
                }
                return s;
            }

            @Override
            public TrackMetaData getTrackMetaData() {
                return meta;
            }

            @Override
            public String getHandler() {
                return "vide";
            }

            @Override
            public List<Sample> getSamples() {
                List<Sample> out = new ArrayList<>();
                for (int i = 0; i < seconds; i++) {
                    // Each sample is 64 bytes filled with its own index, so samples differ.
                    byte[] b = new byte[64];
                    Arrays.fill(b, (byte) i);
                    out.add(new SampleImpl(ByteBuffer.wrap(b)));
                }
                return out;
            }

            @Override
            public void close() {
            }
        }
    }
}
