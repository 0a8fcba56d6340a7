/*
 * Drives page capture from the editor's add button through the camera dialog, the album and the
 * crop dialog, and checks the quadrilateral crop of SmartCropper directly. The camera, shoot and
 * cropShown helpers chain together. camera opens the camera dialog and requires a streaming
 * preview, shoot taps the shutter, and cropShown waits until the crop dialog is resumed and its
 * image has loaded. Tests count pages in ScanDocMgr, because a shown crop dialog already adds its
 * page there and closing the dialog takes that page back out.
 */
package com.velritec.scanner2.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import androidx.camera.view.PreviewView
import com.velritec.scanner2.R
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.ui.dialog.CameraDialogFragment
import com.velritec.scanner2.ui.dialog.CropDialogFragment
import me.pqpo.smartcropperlib.SmartCropper
import me.pqpo.smartcropperlib.view.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs

/** Issue 5: the camera dialog (single and multi-page), the album and the crop dialog, from the editor's add button. */
class CaptureTest : ScanTestBase() {
    private fun camera(a: ScanEditActivity): CameraDialogFragment {
        click(a.binding.add)
        return a.dialog<CameraDialogFragment>().also { assertTrue(it.requireView().findViewById<PreviewView>(R.id.preview).isStreaming) }
    }

    private fun shoot(a: ScanEditActivity, cam: CameraDialogFragment): CropDialogFragment {
        click(cam.requireView().findViewById(R.id.camearButton))
        return cropShown(a)
    }

    private fun cropShown(a: ScanEditActivity): CropDialogFragment {
        // The dialog resumes before its image arrives, so the fragment and then the drawable are
        // awaited in turn.
        await { a.supportFragmentManager.fragments.any { it is CropDialogFragment && it.isResumed } }
        val crop = a.dialog<CropDialogFragment>()
        await { crop.requireView().findViewById<CropImageView>(R.id.cropImageView).drawable != null }
        return crop
    }

    @Test
    fun singlePhotoIsCroppedAndOpensTheEditor() {
        val a = openEditor(listOf(page(300, 400)))
        // The default quadrilateral of page spans x 120..480 and y 133..666 of this 600 x 800
        // photo, which is the 360 x 533 area the ratio check below expects.
        photo(page(600, 800))
        val crop = shoot(a, camera(a))
        // One page is already open, so the shot makes two pages before Finish is tapped.
        assertEquals(2, ScanDocMgr.size)
        click(crop.requireView().findViewById(R.id.finish))
        val editor = started<ScanEditActivity>(a)
        // the auto-detected document (360 x 533 of the 600 x 800 photo) became the page
        assertEquals(2, editor.tempBmps.size)
        assertEquals(360f / 533, ScanDocMgr.getBmp(1).width.toFloat() / ScanDocMgr.getBmp(1).height, 0.03f)
        assertEquals("Page 1/2", editor.binding.pageInfo.text.toString())
    }

    @Test
    fun multiPageKeepsTenPagesAndRefusesTheEleventh() {
        val a = openEditor(listOf(page(300, 400)))
        photo(page(200, 300))
        val cam = camera(a)
        click(cam.requireView().findViewById(R.id.moreScan))
        // Ten shots on top of the page already open bring the manager to eleven pages, so the next
        // shot is refused.
        for (i in 1..10) click(shoot(a, cam).requireView().findViewById(R.id.finish))
        assertEquals("10", cam.requireView().findViewById<android.widget.TextView>(R.id.moreScanText).text.toString())
        click(cam.requireView().findViewById(R.id.camearButton))
        await { ShadowToast.getTextOfLatestToast() == "You can add no more than 10 pages at a time" }
        assertEquals(11, ScanDocMgr.size)
        click(cam.requireView().findViewById(R.id.moreScanView))
        assertEquals(11, started<ScanEditActivity>(a).tempBmps.size)
    }

    @Test
    fun albumPickThenCloseDropsThePage() {
        val a = openEditor(listOf(page(300, 400)))
        val cam = camera(a)
        click(cam.requireView().findViewById(R.id.photoAlbum))
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val f = File.createTempFile("album", ".png").apply { outputStream().use { page(200, 300).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) } }
        // The picked image comes back as a file URI in the activity result, the way a picker
        // returns it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        val crop = cropShown(a)
        assertEquals(2, ScanDocMgr.size)
        click(crop.requireView().findViewById(R.id.close))
        assertEquals(1, ScanDocMgr.size)
        // Closing the crop dialog drops the page but leaves the camera dialog open.
        assertTrue(cam.isResumed)
    }

    @Test
    fun cropDialogRotatesTakesAllDetectsAndFinishes() {
        val a = openEditor(listOf(page(300, 400)))
        click(a.binding.edit)
        click(a.binding.crop)
        val crop = cropShown(a)
        val view = crop.requireView().findViewById<CropImageView>(R.id.cropImageView)
        // Rotating left turns the 300 x 400 page into 400 x 300, so All puts the bottom-right
        // corner at (399, 299).
        click(crop.requireView().findViewById(R.id.left))
        click(crop.requireView().findViewById(R.id.all))
        assertEquals(Point(399, 299), view.getCropPoints()!![2])
        click(crop.requireView().findViewById(R.id.right))
        // Back at 300 x 400, detection finds the light area from x 60 to 240, so the finished page
        // is about 240 - 60 = 180 wide.
        click(crop.requireView().findViewById(R.id.auto))
        assertTrue(abs(view.getCropPoints()!![2].x - 240) <= 2)
        click(crop.requireView().findViewById(R.id.finish))
        assertFalse(crop.isAdded)
        assertTrue(abs(ScanDocMgr.getBmp(0).width - 180) < 6)
        assertEquals(ScanDocMgr.getBmp(0), a.tempBmps[0])
    }

    @Test
    fun cropOfAKnownQuadrilateralStraightensIt() {
        // a tilted document: corners (60,40) (250,70) (230,300) (40,280) in a 300 x 340 photo
        val q = intArrayOf(60, 40, 250, 70, 230, 300, 40, 280)
        val bmp = page(300, 340, q)
        val pts = SmartCropper.scan(bmp)
        // Detection must land within 4 px of each corner, in lt, rt, rb, lb order.
        for (k in 0..3) assertTrue("corner $k: ${pts[k]}", abs(pts[k].x - q[2 * k]) <= 4 && abs(pts[k].y - q[2 * k + 1]) <= 4)
        val view = CropImageView(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        view.setImageToCrop(bmp)
        view.setCropPoints(Array(4) { Point(q[2 * it], q[2 * it + 1]) })
        // The top edge is sqrt(190² + 30²) ≈ 192.4 and the left edge is sqrt(20² + 240²) ≈ 240.8;
        // each is the longer of its pair, so the output is 192 x 241.
        val out = view.crop()
        assertEquals(192, out.width)   // max(|lt-rt|, |lb-rb|)
        assertEquals(241, out.height)  // max(|lt-lb|, |rt-rb|)
        // Four points just inside the corners and one in the middle must all be light, so the
        // output holds the document alone with no dark border.
        for ((x, y) in listOf(3 to 3, 188 to 3, 188 to 237, 3 to 237, 96 to 120)) assertTrue(Color.red(out.getPixel(x, y)) > 200)
    }
}
