/*
 * Acts as a screen of entry points: onCreate sets up crash reporting and logs a view of the home
 * screen, then loads the layout and puts the logo in the action bar in place of the title. Each
 * show method takes a View, matching the signature of a click handler, and either starts another
 * activity of the app or opens an external web address.
 */
package ie.evlabex.connect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import ie.evlabex.connect.R;
import ie.evlabex.connect.activity.college.CollegeActivity;
import ie.evlabex.connect.activity.departments.DepartmentsActivity;
import ie.evlabex.connect.activity.directory.DirectoryActivity;
import ie.evlabex.connect.activity.emergency.EmergencyActivity;
import ie.evlabex.connect.activity.map.MapActivity;
import ie.evlabex.connect.activity.offers.OffersActivity;
import ie.evlabex.connect.activity.society.SocietiesActivity;
import ie.evlabex.connect.activity.sport.SportsActivity;

import io.fabric.sdk.android.Fabric;

public class HomeActivity extends AppCompatActivity {

    //
    // Constants
    //

    private static final String MAIL_URL = "http://mail.university.example";
    /**
     * Both addresses are opened with ACTION_VIEW, so the system hands them to an app that handles
     * web links rather than showing them in this app.
     */
    private static final String SIT_URL = "http://sit.university.example";

    /**
     * @see AppCompatActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fabric is started with the Crashlytics kit before the Answers call below, which reports
        // through that setup.
        Fabric.with(this, new Crashlytics());
        // Logs one content-view event each time the activity is created, including after
        // recreation such as a rotation.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("UCC Connect home screen.")
                .putContentType("Home"));

        setContentView(R.layout.activity_home);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar returns null when the theme has no action bar, so the logo settings
        // are applied only when one exists.
        if (actionBar != null) {
            // The logo replaces the title text: home display and logo use are switched on and the
            // title is hidden.
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setLogo(R.drawable.logo);
            actionBar.setDisplayUseLogoEnabled(true);
        }

    }

    /**
     * @see AppCompatActivity#onCreateOptionsMenu(Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu shown.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    /**
     * @see AppCompatActivity#onOptionsItemSelected(MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;

        // The switch has only a default branch, so every item is left to the superclass and its
        // result returned.
        switch (item.getItemId()) {
            default:
                processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }

    /**
     * Each of these handlers ignores its View argument and starts one screen with an explicit
     * intent to that class.
     */
    public void showMap(View view) {
        Intent intent = new Intent(this, MapActivity.class);
        startActivity(intent);
    }

    public void showCollege(View view) {
        Intent intent = new Intent(this, CollegeActivity.class);
        startActivity(intent);
    }

    public void showSocieties(View view) {
        Intent intent = new Intent(this, SocietiesActivity.class);
        startActivity(intent);
    }

    public void showSports(View view) {
        Intent intent = new Intent(this, SportsActivity.class);
        startActivity(intent);
    }

    public void showMail(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MAIL_URL));
        startActivity(intent);
    }

    public void showOffers(View view) {
        Intent intent = new Intent(this, OffersActivity.class);
        startActivity(intent);
    }

    public void showDepartments(View view) {
        Intent intent = new Intent(this, DepartmentsActivity.class);
        startActivity(intent);
    }

    public void showSIT(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SIT_URL));
        startActivity(intent);
    }

    public void showEmergency(View view) {
        Intent intent = new Intent(this, EmergencyActivity.class);
        startActivity(intent);
    }

    public void showDirectory(View view) {
        Intent intent = new Intent(this, DirectoryActivity.class);
        startActivity(intent);
    }

}
