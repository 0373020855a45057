/*
 * Checks the app's helper classes in Robolectric with native graphics: grid decorations, the month
 * and time pickers, the QR generator, the image compressor, the page transformer, the deals strip,
 * the swipe row, the spinner adapter and the tooltip. Each test builds MainActivity through home()
 * to get a context and a content root, and one test also uses it as a fragment host. The helper
 * under test is then built and driven directly. idle moves the main looper's clock forward so
 * animations, fades and posted work complete. Native graphics mode gives real Bitmap encoding,
 * decoding and pixel reads, which the QR and image tests need.
 */
package com.qa.kahramaa.kahramaa;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTimePickerDialog;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.MarginDecorator;
import com.qa.kahramaa.kahramaa.Base.helpers.SpaceDecorator;
import com.qa.kahramaa.kahramaa.Base.tooltip.Tooltip;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.QRCodeHelper;
import com.qa.kahramaa.kahramaa.CustomMonthPicker.CustomMonthPicker;
import com.qa.kahramaa.kahramaa.Deals.beans.DealsWebsResponse;
import com.qa.kahramaa.kahramaa.Deals.fragments.DealsMiniCategoryFragment;
import com.qa.kahramaa.kahramaa.Employee.fragments.SpacesItemDecoration;
import com.qa.kahramaa.kahramaa.Gallery.adapters.GridSpacingItemDecoration;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Notification.fragments.SwipeRevealLayout;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.ZoomOutPageTransformer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the helper classes that the screens rest on: decorations, pickers, images, rows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest extends ServerTest {

    /**
     * Unlike the LoginTest helper of the same name, this waits only for the home fragment and not
     * for MainActivity.loading.
     */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        return main;
    }

    /**
     * Moves the paused main looper's clock forward by ms, running the messages and animation
     * frames that fall due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Four 50 px cells in the two columns the callers use, laid out 400 px wide; "l,t,r,b" of each. */
    private static String grid(MainActivity main, RecyclerView.ItemDecoration decoration) {
        // The list is never attached to a window: it is measured and laid out by hand at 400 x
        // 1000 px, so the decoration's offsets show up directly in the child bounds. Each column
        // spans 200 px, and a cell's width is that span minus the decoration's left and right
        // offsets. Children come out row by row.
        RecyclerView rv = new RecyclerView(main);
        rv.setLayoutManager(new GridLayoutManager(main, 2));
        rv.addItemDecoration(decoration);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View v = new View(p.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, 50));
                return new RecyclerView.ViewHolder(v) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            public int getItemCount() { return 4; }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 1000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            s.append(i == 0 ? "" : " ").append(c.getLeft()).append(',').append(c.getTop()).append(',').append(c.getRight()).append(',').append(c.getBottom());
        }
        return s.toString();
    }

    /**
     * xhdpi fixes the density at 2, so dp margins double. Rows of MarginDecorator start 170 px
     * apart: a 50 px cell, a 30 px bottom margin and the next row's 90 px top margin.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void decorationsSpaceTheGridCellsEvenly() {
        // With edges, the left cell gets 12 px on its left and 6 px on its right (ending at 200 -
        // 6 = 194), and the right cell 6 px and 12 px (206 to 388). The inner gap is therefore 6 +
        // 6 = 12, and the second row starts at 62 + 12 = 74.
        MainActivity main = home();
        // With edges: 12 px at the outer edges and between cells, both columns 182 px wide.
        assertEquals("12,12,194,62 206,12,388,62 12,74,194,124 206,74,388,124", grid(main, new GridSpacingItemDecoration(2, 12, true)));
        // Without: flush with the outer edges, 12 px between cells, both columns 194 px wide.
        assertEquals("0,0,194,50 206,0,400,50 0,62,194,112 206,62,400,112", grid(main, new GridSpacingItemDecoration(2, 12, false)));
        // The same gap on every side: neighbours end up twice the gap apart.
        assertEquals("8,8,192,58 208,8,392,58 8,74,192,124 208,74,392,124", grid(main, new SpacesItemDecoration(8)));
        // SpaceDecorator gives the same cell bounds as SpacesItemDecoration for the same gap.
        assertEquals(grid(main, new SpacesItemDecoration(2)), grid(main, new SpaceDecorator(2)));
        // Margins are in dp: at xhdpi, (top 45, sides 15, bottom 15) is 90 / 30 / 30 px.
        assertEquals("30,90,170,140 230,90,370,140 30,260,170,310 230,260,370,310", grid(main, new MarginDecorator(main, 45, 15, 15)));
    }

    @Test
    public void monthPickerOffersOnlyTheMonthsOfItsRange() {
        MainActivity main = home();
        // The range is built from the current year, so the expected texts use that year too.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> picked = new ArrayList<>();
        // As the certificate screens set it up: from May of last year to August of this year.
        CustomMonthPicker picker = new CustomMonthPicker(main).setLocale(Locale.ENGLISH).setSelectedMonth(10)
                .setSelectedYear(year).setStartRange(4, year - 1).setEndRange(7, year)
                .setPositiveButton((month, start, end, y, label) -> picked.add(month + " " + start + "-" + end + " " + y + " " + label));
        picker.show();
        idle(100);
        // The test keeps using this dialog and its views after the second show below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView months = dialog.findViewById(R.id.recycler_view);
        TextView title = dialog.findViewById(R.id.title);
        months.findViewHolderForAdapterPosition(9).itemView.performClick();  // October: after the end
        // Grid positions are zero-based months, and the title starts at the preselected month 10,
        // November. A tap past the end month neither calls back nor changes the title.
        assertTrue(picked.isEmpty() && title.getText().toString().startsWith("Nov"));
        months.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Feb, " + year, title.getText().toString());
        dialog.findViewById(R.id.btn_p).performClick();
        // The callback's month is one-based (February gives 2), and its range runs from day 1 to
        // the month's last day: 28, or 29 in a leap year.
        int february = new GregorianCalendar().isLeapYear(year) ? 29 : 28;
        assertEquals("2 1-" + february + " " + year + " Feb, " + year, picked.get(0));

        // A year back the range starts in May: the selection moves up to it and March can't be picked.
        picker.show();
        // btn_previous steps to the year before, and the idle lets the grid rebind before its
        // enabled states are read.
        dialog.findViewById(R.id.btn_previous).performClick();
        idle(100);
        // Positions 3 and 4 are April and May: months before the range's start month are disabled.
        assertTrue(!months.findViewHolderForAdapterPosition(3).itemView.isEnabled() && months.findViewHolderForAdapterPosition(4).itemView.isEnabled());
        // The March tap is ignored, so confirming reports month 5, days 1 to 31, of the previous
        // year.
        months.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.btn_p).performClick();
        assertEquals("5 1-31 " + (year - 1) + " May  " + (year - 1), picked.get(1));
    }

    @Test
    public void qrCodeDecodesBackToItsContent() throws Exception {
        MainActivity main = home();
        String card = "BEGIN:VCARD\nVERSION:3.0\nN:Ahmed;Ali\nFN:\u0639\u0644\u064a \u0623\u062d\u0645\u062f\nTEL;CELL: +974 5555 1234\nEND:VCARD";
        // Encodes a vCard that holds non-ASCII text at correction level Q. The bitmap is checked
        // by decoding it back with ZXing's own reader, not by comparing pixels.
        Bitmap qr = QRCodeHelper.newInstance(main).setContent(card).setErrorCorrectionLevel(ErrorCorrectionLevel.Q).getQRCOde();
        assertEquals(qr.getWidth(), qr.getHeight());
        // getPixels fills ARGB ints row by row, the form RGBLuminanceSource takes, and
        // HybridBinarizer then thresholds them for QRCodeReader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))));
        assertEquals(card, read.getText());  // the Arabic name too: the text is encoded as UTF-8
        // The reader takes the level from the symbol's format information, which shows the level
        // setting reached the encoder.
        assertEquals("Q", read.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    /**
     * Writes a w x h bitmap as a quality-90 JPEG named after its size in dir. Only the dimensions
     * matter to the callers, and the same size reuses the same file name.
     */
    private static File image(File dir, int w, int h) throws Exception {
        File f = new File(dir, w + "x" + h + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void imageZipperScalesDownToFitKeepingTheShape() throws Exception {
        MainActivity main = home();
        File photo = image(main.getFilesDir(), 2000, 1000);
        byte[] before = Files.readAllBytes(photo.toPath());
        // Both limits are 500, and the width is the side that binds: 2000 to 500 is a factor of 4,
        // so the height goes from 1000 to 250 and keeps the 2:1 shape.
        File small = new ImageZipper(main).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToFile(photo);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header into outWidth and outHeight, without decoding
        // pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(small.getPath(), o);
        assertEquals("500x250", o.outWidth + "x" + o.outHeight);
        // The result must be a different file, and the source's bytes must be unchanged, so the
        // original photo is left as it was.
        assertNotEquals(photo.getCanonicalPath(), small.getCanonicalPath());
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
        // A picture that already fits keeps its size: nothing is blown up.
        Bitmap fits = new ImageZipper(main).setMaxWidth(500).setMaxHeight(500).compressToBitmap(image(main.getFilesDir(), 300, 200));
        assertEquals("300x200", fits.getWidth() + "x" + fits.getHeight());
    }

    @Test
    public void zoomOutPagesShrinkAndFadeAwayFromTheCentre() {
        MainActivity main = home();
        View page = new View(main);
        // Laid out directly at 400 x 200 without a parent, so its width and height feed the
        // expected shifts.
        page.layout(0, 0, 400, 200);
        ZoomOutPageTransformer t = new ZoomOutPageTransformer();
        // The expected values fit this pattern: the scale is 1 - |position|, floored at 0.85.
        // Alpha runs from 0.5 at that floor to 1 at full scale, so 0.9 gives 0.5 + 0.5 x 0.05 /
        // 0.15 = 2/3. The shift is half the width's shrink less a quarter of the height's: at 0.1
        // that is 400 x 0.1 / 2 - 200 x 0.1 / 4 = 15, and at 0.5 it is 30 - 7.5 = 22.5, with the
        // sign opposite to the position.
        float[][] at = {{0, 1, 1, 0}, {-0.1f, 0.9f, 2 / 3f, 15}, {0.1f, 0.9f, 2 / 3f, -15}, {0.5f, 0.85f, 0.5f, -22.5f}};
        for (float[] p : at) {  // position -> scale, alpha, shift toward the centre
            t.transformPage(page, p[0]);
            assertEquals(p[1], page.getScaleX(), 1e-4);
            assertEquals(p[1], page.getScaleY(), 1e-4);
            assertEquals(p[2], page.getAlpha(), 1e-4);
            assertEquals(p[3], page.getTranslationX(), 1e-4);
        }
        // More than one page away, the page is fully transparent.
        t.transformPage(page, -1.5f);
        assertEquals(0f, page.getAlpha(), 0);
    }

    @Test
    public void dealsStripHighlightsTheChosenDeal() {
        MainActivity main = home();
        // Three deals parsed with Gson through the app's own response bean.
        ArrayList<DealsWebsResponse.Deal> deals = new Gson().fromJson(
                "{\"Data\":[{\"ID\":\"7\",\"Title\":\"Food\"},{\"ID\":\"8\",\"Title\":\"Travel\"},{\"ID\":\"9\",\"Title\":\"Cars\"}]}",
                DealsWebsResponse.class).getData();
        // Opens the strip with the deal at index 1 chosen, and the selection is kept on the deal
        // objects themselves, as the next assertions read it.
        main.addDockableFragment(DealsMiniCategoryFragment.newInstance(deals, deals.get(1), 1));
        waitFor(() -> main.getLastAddedFragment() instanceof DealsMiniCategoryFragment && main.getLastAddedFragment().getView() != null);
        View screen = main.getLastAddedFragment().getView();
        RecyclerView strip = screen.findViewById(R.id.deal_list);
        waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null);
        assertEquals("false true false", deals.get(0).isSelected() + " " + deals.get(1).isSelected() + " " + deals.get(2).isSelected());
        // The chosen deal's row is fully opaque, while the others are drawn at half opacity.
        assertEquals(1f, strip.findViewHolderForAdapterPosition(1).itemView.getAlpha(), 0);
        // Position 2 may not be laid out yet, so it is scrolled in and its holder waited for
        // before it is read.
        strip.scrollToPosition(2);
        waitFor(() -> strip.findViewHolderForAdapterPosition(2) != null);
        assertEquals(0.5f, strip.findViewHolderForAdapterPosition(2).itemView.getAlpha(), 0);
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_deal_item).performClick();
        // The new alpha appears only after the click is handled, hence the wait. The same deal
        // objects then show the selection moved to the third deal, whose title fills the header.
        waitFor(() -> strip.findViewHolderForAdapterPosition(2).itemView.getAlpha() == 1f);
        assertEquals("false false true", deals.get(0).isSelected() + " " + deals.get(1).isSelected() + " " + deals.get(2).isSelected());
        assertEquals("Cars", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Drags the row's front (the touch starts on it) until its left edge is at `left`, lets go and lets it settle. */
    private static void drag(SwipeRevealLayout row, int left) {
        // All events share the down time t. Each move adds 16 ms and goes 10 px left from x = 200,
        // until the front's left edge reaches left or x reaches 0.
        long t = SystemClock.uptimeMillis();
        int x = 200;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        // Child 1 is the front, because the back view is added first.
        while (row.getChildAt(1).getLeft() > left && x > 0)
            row.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x -= 10, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, 20, 0));
        // Sixty 16 ms frames, about one second. computeScroll is called by hand each frame so the
        // row's settle movement advances.
        for (int i = 0; i < 60; i++) {
            idle(16);
            row.computeScroll();
        }
        idle(16);
    }

    @Test
    public void swipeRowOpensPastHalfTheBackViewElseSpringsBack() {
        MainActivity main = home();
        SwipeRevealLayout row = new SwipeRevealLayout(main);
        row.addView(new View(main), new ViewGroup.LayoutParams(100, 40));   // the delete area
        FrameLayout front = new FrameLayout(main);
        front.setOnClickListener(v -> { });                                    // rows are clickable
        row.addView(front, new ViewGroup.LayoutParams(-1, 40));
        List<String> told = new ArrayList<>();
        row.setOnActionListener(new SwipeRevealLayout.OnActionListener() {
            public void onOpen() { told.add("open"); }
            public void onClose() { told.add("close"); }
        });
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(row, new FrameLayout.LayoutParams(-1, -2));
        idle(16);
        drag(row, -40);   // under half of the 100 px back view
        // 40 px is under half of the 100 px back view, so on release the front springs back to 0
        // and no callback fires.
        assertEquals(0, front.getLeft());
        assertTrue(told.isEmpty());
        // 60 px passes the 50 px midpoint, so the front opens fully to -100, the back view's
        // width.
        drag(row, -60);
        assertEquals(-100, front.getLeft());
        // The back view is placed flush with the row's right edge.
        assertEquals(row.getWidth() - 100, row.getChildAt(0).getLeft());
        // close(false) is expected to close without animation, so the front is back at 0 at once.
        // open and close have each been reported once, in that order.
        row.close(false);
        assertEquals(0, front.getLeft());
        assertEquals(Arrays.asList("open", "close"), told);
    }

    /**
     * Depth-first search of the view tree for the first TimePicker, returning null if there is
     * none.
     */
    private static TimePicker timePicker(View v) {
        if (v instanceof TimePicker) return (TimePicker) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TimePicker p = timePicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    @Test
    public void timePickerKeepsTheTimeBetweenItsBounds() {
        MainActivity main = home();
        int[] set = new int[2];
        // The listener reads the picker's own hour and minute, not the h and m arguments, so it
        // records what the picker holds when OK is pressed.
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(main, (view, h, m) -> {
            set[0] = view.getHour();
            set[1] = view.getMinute();
        }, 12, 30, true);
        // As the permission screens set it: one minute after a row that starts at 10:59, up to 17:00.
        dialog.setMax(17, 0);
        // 59 + 1 is 60 minutes past 10, and the first assertion expects the minimum to be treated
        // as 11:00.
        dialog.setMin(10, 59 + 1);
        dialog.show();
        TimePicker picker = timePicker(dialog.getWindow().getDecorView());
        picker.setHour(10);   // 10:30 is before 11:00
        // Setting only the hour pushes the time below the minimum, and the picker snaps to 11:00.
        // The same happens above the maximum, where it snaps to 17:00.
        assertEquals("11:0", picker.getHour() + ":" + picker.getMinute());
        picker.setHour(18);
        assertEquals("17:0", picker.getHour() + ":" + picker.getMinute());
        // 16:45 lies inside the bounds and is kept as set.
        picker.setHour(16);
        picker.setMinute(45);
        assertEquals("16:45", picker.getHour() + ":" + picker.getMinute());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertArrayEquals(new int[]{16, 45}, set);
    }

    @Test
    public void spinnerShowsItsPromptWithoutListingIt() {
        MainActivity main = home();
        ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(main);
        adapter.addItems(Arrays.asList("1001", "1002", "Select electricity number"));
        Spinner spinner = new Spinner(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(spinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(spinner.getCount());   // as the screens do: the prompt, last, stays unlisted
        idle(16);
        // The adapter reports one fewer than its three texts, so the spinner lists 1001 and 1002,
        // while the selected view at position 2 still shows the prompt.
        assertEquals(2, spinner.getCount());
        assertEquals("Select electricity number", ((TextView) spinner.getSelectedView().findViewById(R.id.list_item)).getText().toString());
        assertEquals("1002", ((TextView) adapter.getDropDownView(1, null, spinner).findViewById(R.id.list_item)).getText().toString());
        adapter.returnActualCount(true);   // lists without a prompt count every text
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void tooltipStaysOnScreenOncePerIdAndATouchClosesIt() {
        MainActivity main = home();
        ViewGroup root = main.findViewById(android.R.id.content);
        View icon = new View(main);
        boolean[] iconTapped = {false};
        icon.setOnClickListener(v -> iconTapped[0] = true);
        // A 40 px icon at the top end of the root, so the long text cannot fit to its right and
        // fitToScreen has to move the bubble.
        root.addView(icon, new FrameLayout.LayoutParams(40, 40, Gravity.END | Gravity.TOP));
        idle(16);
        List<String> told = new ArrayList<>();
        // Id 101 names the tooltip. TOUCH_ANYWHERE_CONSUME with a 0 delay closes it on any touch
        // and keeps that touch from reaching the views below.
        Runnable show = () -> Tooltip.make(main, new Tooltip.Builder(101).anchor(icon, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0).maxWidth(root.getWidth())
                .text("A long explanation of the exemption that is wider than the space right of the icon")
                .fitToScreen(true).fadeDuration(500L).withArrow(true).withOverlay(false)
                .withCallback(new Tooltip.Callback() {
                    public void onTooltipClose(Tooltip.TooltipView v, boolean fromUser, boolean inside) { told.add("close " + fromUser); }
                    public void onTooltipFailed(Tooltip.TooltipView v) { told.add("failed"); }
                    public void onTooltipShown(Tooltip.TooltipView v) { told.add("shown"); }
                    public void onTooltipHidden(Tooltip.TooltipView v) { told.add("hidden"); }
                }).build()).show();
        show.run();
        show.run();   // the same id again while it shows: no second bubble
        // 600 ms outlasts the 500 ms fade, so the bubble is fully shown and onTooltipShown has
        // fired.
        idle(600);
        int tips = 0;
        // Counts only the root's direct children that are tooltip views.
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof Tooltip.TooltipView) tips++;
        assertEquals(1, tips);
        // The tooltip view is taken as the root's last child, and the bubble as the tooltip's own
        // last child.
        Tooltip.TooltipView tip = (Tooltip.TooltipView) root.getChildAt(root.getChildCount() - 1);
        View bubble = tip.getChildAt(tip.getChildCount() - 1);
        // The bubble stays within the root's width and sits below the icon, as BOTTOM gravity
        // asks.
        assertTrue(bubble.getLeft() >= 0 && bubble.getRight() <= root.getWidth() && bubble.getTop() > icon.getBottom());
        // A tap on the icon under the bubble's layer closes the bubble and goes no further.
        long t = SystemClock.uptimeMillis();
        // Down and then up 50 ms later, at the icon's left + 20 and y = 20, which is the middle of
        // the 40 px icon.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, icon.getLeft() + 20, 20, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, icon.getLeft() + 20, 20, 0));
        // Another 600 ms for the closing fade. The callbacks then arrive as shown, a close by the
        // user, then hidden.
        idle(600);
        assertEquals(Arrays.asList("shown", "close true", "hidden"), told);
        assertTrue(!iconTapped[0] && tip.getParent() == null);
    }
}
