package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import org.junit.Test;

import java.io.File;

/** J01, J02: the first launch as a guest. */
public class StartTest extends AppTest {

	@Test
	public void firstLaunchAsGuestDownloadsDatabasesAndAgreesToTerms() {
		SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		DialogFragment[] tnc = new DialogFragment[1];
		waitFor("the terms dialog", () -> (tnc[0] = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("tnc")) != null);
		View dialog = tnc[0].getDialog().getWindow().getDecorView();
		tap(dialog.findViewById(R.id.tickBox));
		tap(buttonIn(dialog.findViewById(R.id.btnAccept)));
		assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(PreferenceUtil2.isTncAgreed(app()));
		waitFor("the shop database", () -> new File("/data/data/com.fenbetec.elements/databases/shop.db").exists());
	}
}
