/*
 * Opens the profile screen with stored names and cash and checks what it shows. It also checks the
 * picture that hides on tap and returns from the menu, the reset menu item, and a profile picture
 * picked from the gallery. The pick test writes a small image file and feeds its URI back as the
 * result of the pick intent.
 */
package com.solrevio.nick.networthit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends ScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private profile open() {
        // Cash with three decimals makes the on-screen rounding to cents visible.
        store("firstname", "Ada", "lastname", "Lovelace", "username", "ada", "userCash", "1234.567");
        return Robolectric.buildActivity(profile.class).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNamesAndCashAndTheGifHidesOnTapAndShowsFromTheMenu() {
        profile screen = open();
        assertEquals("Ada", text(screen, R.id.firstNameText));
        assertEquals("Lovelace", text(screen, R.id.lastNameText));
        assertEquals("ada", text(screen, R.id.userNameText));
        // 1234.567 is shown as 1234.57 with " USD" appended.
        assertEquals("1234.57 USD", text(screen, R.id.userMoney));

        View gif = screen.findViewById(R.id.gif);
        gif.performClick();
        assertEquals(View.INVISIBLE, gif.getVisibility());
        // The menu item brings back the picture that the tap hid.
        shadowOf(screen).clickMenuItem(R.id.action_settingsProfile);
        assertEquals(View.VISIBLE, gif.getVisibility());
    }

    @Test
    public void resetUserClearsFirstnameOnlyAndStartsMainActivity() {
        profile screen = open();
        // Reset empties only the first name and starts the home screen, which then asks for names
        // again.
        shadowOf(screen).clickMenuItem(R.id.resetUser);
        assertEquals("", stored("firstname"));
        assertEquals("Lovelace", stored("lastname"));
        assertEquals("1234.567", stored("userCash"));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPictureIsShownAsTheProfilePicture() throws Exception {
        File picture = folder.newFile("me.png");
        // A 4 by 3 image, so a height of 3 shows that the displayed bitmap came from this file.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", picture);
        profile screen = open();
        ImageView userProfile = screen.findViewById(R.id.userProfile);
        userProfile.performClick();
        // Tapping the picture must ask for an image from external media storage.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());

        // Hands the file back as the picked result.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(3, ((BitmapDrawable) userProfile.getDrawable()).getBitmap().getHeight());
    }
}
