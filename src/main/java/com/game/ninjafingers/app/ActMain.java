/*
 * Main game activity that shows every screen as a fragment in a single container and turns button
 * clicks into fragment transactions. Shared game state lives in static fields that the click
 * handlers set before a screen is opened: the settings preferences, the zen, survival-master and
 * dark-mode flags, and the interstitial ad. Back stack entries tagged "ZEN" let one Back press
 * unwind several screens, and cancelRound stops any running round first. The activity also loops
 * background music, cancels a reminder alarm while the app is in front and schedules it again on
 * stop or destroy, and works out which boxes and levels are unlocked from the star and completion
 * counts in Ninja.baza, measured against Data.SQUAREZ.
 */
package com.game.ninjafingers.app;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class ActMain extends FragmentActivity {
    /**
     * Name of the SharedPreferences file that onCreate opens into Zapis. The KEY_* constants below
     * are the keys of the three toggles stored in it.
     */
    public static String
            NazwaPliku = "Save";
    public static final String
            KEY_SOUND = "sound",
            KEY_VIBRATE = "vibrate",
            KEY_MUSIC = "music";

    private static final String TAG = "NinjaFingers";

    /**
     * Assigned in onCreate. The toggle handlers write through it, so it is null until onCreate has
     * run.
     */
    public static SharedPreferences Zapis;
    /**
     * These flags are set by the entry handlers before they open a screen. clickZen sets zen only,
     * clickSurvival clears zen and master, clickSurvivalMaster sets both, and clickDarkSidePlay
     * sets darkMode.
     */
    public static boolean zenMode;
    public static int currentImg;
    public static boolean survivalMaster;
    public static boolean darkMode;

    public float factorTime = 1f; // changing time parameters

    /**
     * Cached copy of the "dontInsert" flag in the "InitialData" preferences. clickSkills and
     * initialSkills read it again before they seed data.
     */
    public boolean dontInsert = false;

    /**
     * Stays -1 until clickBox sets it. clickPlay and clickDarkSidePlay pass it on as the "box"
     * argument, and isUnlocked checks levels against it.
     */
    int currentBox = -1;

    int lastUnlocked = 0;
    int testerCounter = 0;

    /**
     * Passed as the "level" argument by clickDarkSidePlay. Nothing in this class changes it from
     * 0.
     */
    int currentLevel = 0;

    public int unlockBox = 0;
    /**
     * getUnlockedBoxes starts its scan at index developerTest - 1 for values 1 to 8. Any other
     * value starts the scan at box 0.
     */
    int developerTest = 0;
    public int arrow = 0;

    public PlayGamesServices playGamesServices;
    public SoundManager soundManager;

    /**
     * These defaults are overwritten in onCreate with the values stored under KEY_SOUND,
     * KEY_VIBRATE and KEY_MUSIC.
     */
    boolean vibrate = false,
            sound = true,
            music = true;

    /**
     * Cached "don't show again" choices for the lesson dialogs. Each one is read again from its
     * own preferences file ("checkBoxZen", "checkBoxSurvival") when its screen opens.
     */
    public boolean dontshow = false,
            dontshowZen = false,
            dontshowZen2 = false,
            dontshowZen3 = false,
            dontshowSurvival = false;

    /**
     * Created and first loaded in onCreate. The listener loads a fresh ad after each one is
     * closed.
     */
    public static InterstitialAd mInterstitialAd;

    public long alertPeriod = 600_000; // 10 minutes alert show interval
    public long showAlertAfter = Calendar.getInstance().getTimeInMillis() + alertPeriod; // first occurs after 10 minutes

    public String interstitialAdID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public long adPeriod = 300_000; // 5 minutes ad show interval
    public long showAdAfter = Calendar.getInstance().getTimeInMillis() + adPeriod; // first occurs after 5 minutes

    // fragments
    FragMode1 frag1;
    /**
     * Each field holds the instance most recently created by its click handler. cancelRound
     * reaches into frag1 and fragSurv to stop a round.
     */
    FragLevels frag1levels;
    FragMode2 frag2;
    FragSurv fragSurv;
    SurvMenu survMenu;
    FragBoxes fragLevel;
    FragAuthors fragAuth;
    Statistic fragStats;
    FragDarkMode fragDarkMode;
    FragSettings fragSet;

    // generic var
    private Vibrator vibe;

    /**
     * Makes sure the interactive sign-in is tried at most once per activity instance, after a
     * silent sign-in fails.
     */
    public boolean firstSignIn = false;

    // notifications
    AlarmManager alarmManager;
    /**
     * The PendingIntent is built once, with request code 0, and is reused for every cancel and
     * setRepeating call. This lets each cancel remove the alarm set earlier with it.
     */
    PendingIntent pendingIntent;
    Intent myIntent;
    Calendar calendar;

    /**
     * Created in onCreate, looping at quarter volume. It is started by onResume and the back
     * handlers when music is on, and released in onDestroy.
     */
    MediaPlayer mPlayer;

    public int count = 0;
    public int savedCount = 0;
    public int bombCount = 0;
    public int pinCount = 0;
    public int recordCount = 0;
    public int savedRecordCount = 0;


    // check polish language
    public boolean isPlLang = Locale.getDefault().getLanguage().equals("pl");


    /**
     * The field initializers run here, so the ad and alert deadlines above count from the moment
     * the activity is constructed.
     */
    public ActMain() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to playGamesServices so that the interactive sign-in started from
        // onResume can finish.
        playGamesServices.onActivityResult(requestCode, resultCode, data);
    }


    public void clickSound(View v) {
        // The flag is flipped before the check below, so the swoosh plays only when sound is
        // turned on. The view must be an ImageView, or the cast throws.
        sound = !sound;
        ((ImageView) v).setImageResource(sound ? R.drawable.sound : R.drawable.soundoff);
        if (sound) soundManager.playSound(soundManager.swhoosh4, 1, 1);
        Zapis.edit().putBoolean(KEY_SOUND, sound).apply();
    }

    public void clickVibrate(View v) {
        vibrate = !vibrate;
        ((ImageView) v).setImageResource(vibrate ? R.drawable.vibrate : R.drawable.vibrateoff);
        // Gives a 250 ms buzz only when vibration is turned on. The swoosh follows the sound
        // setting, not this one.
        if (vibrate) vibe.vibrate(250);
        if (sound) soundManager.playSound(soundManager.swhoosh4, 1, 1);
        Zapis.edit().putBoolean(KEY_VIBRATE, vibrate).apply();
    }

    public void clickMusic(View v) {
        music = !music;
        ((ImageView) v).setImageResource(music ? R.drawable.music : R.drawable.musicoff);
        // Uses pause rather than stop, so a later start resumes the track without needing prepare.
        if (!music) mPlayer.pause();
        else mPlayer.start();
        Zapis.edit().putBoolean(KEY_MUSIC, music).apply();
    }

    public void clickMode1(View v) {
        if (sound) soundManager.playSound(soundManager.punch5, 1, 1);

        // The lesson dialog is shown only for box 0, and only until the user ticks "don't show".
        // The levels screen opens right after the dialog regardless, because the empty callback
        // does not hold it back.
        SharedPreferences pref = getSharedPreferences("checkBoxZen", MODE_PRIVATE);
        dontshowZen = pref.getBoolean("dontshowZen", false);
        if (!dontshowZen) {
            if (currentBox == 0) {
                Alerts.lesson_1_Zen(this, new CommonCallback() {
                    @Override
                    public void onCall() {
                    }
                });
            }
        }
        frag1levels = new FragLevels();
        // Tagged "ZEN", so clickBackZen and onBackPressed can pop back to the screen that was
        // showing before this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frag1levels).addToBackStack("ZEN").commit();
    }

    public void clickZen(View v) {
        if (sound) soundManager.playSound(soundManager.punch4, 1, 1);

        darkMode = false;
        zenMode = true;
        survivalMaster = false;
        fragLevel = new FragBoxes();
        // This entry has no name, so a "ZEN" pop never stops here.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragLevel).addToBackStack(null).commit();
    }

    public void clickSurvival(View v) {
        if (sound) soundManager.playSound(soundManager.punch3, 1, 1);

        zenMode = false;
        survivalMaster = false;


        // Survival needs getUnlockedBoxes() to be at least 1, which means box 0 has all its levels
        // completed. Otherwise a finishAmateur alert is shown and no screen changes.
        if (getUnlockedBoxes() >= 1) {
            SharedPreferences pref = getSharedPreferences("checkBoxSurvival", MODE_PRIVATE);
            dontshowSurvival = pref.getBoolean("dontshowSurvival", false);
            if (!dontshowSurvival) {
                Alerts.lesson_1_Survival(this, new CommonCallback() {
                    @Override
                    public void onCall() {
                    }
                });
            }
            fragSurv = new FragSurv();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragSurv).addToBackStack("ZEN").commit();
        } else {
            Alerts.finishAmateur(this, new CommonCallback() {
                @Override
                public void onCall() {
                }
            });
        }


    }


    public void clickSurvivalMaster(View v) {
        if (sound) soundManager.playSound(soundManager.punch3, 1, 1);

        // Requires the unlock scan to get past boxes 0 through 7. Setting both flags is what tells
        // this mode apart from plain survival, which clears both.
        if (getUnlockedBoxes() > 7) {


            zenMode = true;
            survivalMaster = true;
            fragSurv = new FragSurv();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragSurv).addToBackStack("ZEN").commit();
        } else {
            Alerts.finishZen(this, new CommonCallback() {
                @Override
                public void onCall() {
                }
            });
        }

    }

    public void clickSurvivalMenu(View v) {
        // Clears zenMode but leaves survivalMaster as it was.
        darkMode = false;

        if (sound) soundManager.playSound(soundManager.punch3, 1, 1);

        zenMode = false;
        survMenu = new SurvMenu();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, survMenu).addToBackStack(null).commit();
    }

    public void clickAuth(View v) {
        if (sound) soundManager.playSound(soundManager.swhoosh3, 1, 1);
        fragAuth = new FragAuthors();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragAuth).addToBackStack(null).commit();
    }

    public void clickSet(View v) {
        if (sound) soundManager.playSound(soundManager.swhoosh2, 1, 1);
        fragSet = new FragSettings();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragSet).addToBackStack("ZEN").commit();
    }

    public void clickStats(View v) {
        if (sound) soundManager.playSound(soundManager.swhoosh2, 1, 1);
        fragStats = new Statistic();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragStats).addToBackStack(null).commit();
    }

    public void clickMode2(View v) { //all games
        if (sound) soundManager.playSound(soundManager.punch4, 1, 1);
        frag2 = new FragMode2();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frag2).addToBackStack("ZEN").commit();
    }

    public void clickPlay(View v) { // classical levels
        if (sound) soundManager.playSound(soundManager.punch5, 1, 1);
        Bundle bundle = new Bundle();
        bundle.putInt("box", currentBox);
        // The level index comes from the view's tag, which must be an integer string. Anything
        // else makes parseInt throw NumberFormatException.
        bundle.putInt("level", Integer.parseInt(((LinearLayout) v).getTag().toString()));
        frag1 = new FragMode1();
        frag1.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frag1).addToBackStack(null).commit();
    }

    /**
     * Unlike the other entry handlers, this one plays no click sound.
     */
    public void clickDarkSidePlay(View v) {
        darkMode = true;
        Bundle bundle = new Bundle();
        bundle.putInt("box", currentBox);
        bundle.putInt("level", currentLevel);
        fragDarkMode = new FragDarkMode();
        fragDarkMode.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragDarkMode).addToBackStack(null).commit();
    }

    public void clickSkills(View v) {
        // This is the same one-time seeding as initialSkills. The stored flag keeps the data from
        // being inserted twice.
        dontInsert = getSharedPreferences("InitialData", MODE_PRIVATE).getBoolean("dontInsert", false);
        if (!dontInsert) {
            Ninja.insertInitialData();

            SharedPreferences prefs = getSharedPreferences("InitialData", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean("dontInsert", true);
            editor.apply();
        }
        if (sound) soundManager.playSound(soundManager.swhoosh2, 1, 1);
        SkillsTraining dialog = new SkillsTraining();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, dialog)
                .addToBackStack(null)
                .commit();
    }

    public void clickBack(View v) {
        if (sound) soundManager.playSound(soundManager.swhoosh1, 1, 1);
        // Calls start only when music is on. Calling start on a player that is already playing
        // just keeps it playing.
        if (music) mPlayer.start();
        getSupportFragmentManager().popBackStack();
    }

    public void clickBackZen(View v) {
        if (sound) soundManager.playSound(soundManager.swhoosh1, 1, 1);
        if (music) mPlayer.start();
        // The round is cancelled before the pop, so its mode manager stops before its fragment is
        // removed. The pop then goes through the most recent "ZEN" entry, inclusive.
        cancelRound();
        getSupportFragmentManager().popBackStack("ZEN", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    private void cancelRound() {
        try {
            // frag1 or fragSurv may not have been created yet, or may have no active mode
            // manager. The NullPointerException is swallowed so Back still leaves the screen.
            frag1.modeMgr.cancel();
        } catch (NullPointerException ignored) {

        }
        try {

            fragSurv.modeMgr.cancel();
        } catch (NullPointerException ignored) {

        }
    }

    void clickBox(View v, int box) {
        // currentBox must be set before clickMode1 runs, because clickMode1 checks it to decide
        // whether to show the Zen lesson.
        currentBox = box;
        clickMode1(v);

    }

public void skillButtonViewAnim(View v) {
    // The button is highlighted when the skill points are strictly greater than the cost of any of
    // skills name_1 to name_8. Skill name_9 counts only when the survival level is exactly 1000,
    // and name_10 only when the total stars equal 480. Example: with 5 points and a cost of 5 the
    // test fails, because the comparison is strict.
    if ((Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_1)) || Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_2)) || Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_3)) || Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_4)) || Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_5)) || Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_6)) || Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_7)) || Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_8)) || (Ninja.baza.getSurvLevel() == 1000 && Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_9))) || (getTotalStarsEarned() == 480 && Ninja.getSkillsPoints() > Ninja.getCost(getString(R.string.name_10)))))  {
        v.setBackgroundResource(R.drawable.button_train_2_small);

        // The button pulses between full size and 80% every 400 ms and keeps reversing forever.
        // Each call that passes the test starts a new animator on the view.
        float scale = 0.8f;

        PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", scale);
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", scale);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v, pvhx, pvhy);
        anim.setDuration(400);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.start();
    }else{
        v.setBackgroundResource(R.drawable.button_train_small);
    }

}


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The Menu key is consumed. Back plays the sound, restarts music and cancels any round,
        // then breaks out so the event still reaches the default handling below.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;

            case KeyEvent.KEYCODE_BACK:
                if (sound) soundManager.playSound(soundManager.swhoosh1, 1, 1);
                if (music) mPlayer.start();
                cancelRound();
                break;

        }
        return super.onKeyUp(keyCode, event);
    }

    int getStarAmount(int box, int level) {
        int score = Ninja.getScore(box, level);
        // The star thresholds are checked from the highest index down, and the first one reached
        // is returned. Example: with a row {0, 0.5, 0.8, 1.0} and a maximum score of 200, a score
        // of 170 misses 200 but reaches 160, so the result is 2. If no threshold is reached the
        // result is 0.
        for (int i = Data.STAR_PERCENT[box].length - 1; i >= 0; i--) {
            if (score >= (int) (Data.STAR_PERCENT[box][i] * Ninja.getMaxScore(box, level))) return i;
        }
        return 0;
    }

    int getTotalStarsEarned() {
        return Ninja.baza.getTotalStars();
    }

    int getTotalStarsEarned(int i) {
        return Ninja.baza.getTotalStars(i);
    }

    int beforeTotalStarsEarned(int i) {
        // Returns the same value as getTotalStarsEarned(i).
        return Ninja.baza.getTotalStars(i);

    }

    int getTotalStars(int i) {
        // A box's star ceiling is its level count times three, so a box with 10 levels gives 30.
        return Data.SQUAREZ[i].length * 3;
    }

    int getTotalStars() {
        // Multiplies box 0's level count by the number of boxes. This equals the sum of
        // getTotalStars(i) only when every box has the same number of levels.
        return Data.SQUAREZ[0].length * 3 * Data.SQUAREZ.length;
    }

    int getUnlockedBoxes() {
        int i = 0;
        if (developerTest == 1) i = 0;
        else if (developerTest == 2) i = 1;
        else if (developerTest == 3) i = 2;
        else if (developerTest == 4) i = 3;
        else if (developerTest == 5) i = 4;
        else if (developerTest == 6) i = 5;
        else if (developerTest == 7) i = 6;
        else if (developerTest == 8) i = 7;

        // Box i is passed when the total stars divided by 30 (integer division) is at least i and
        // every level in the box is completed. The first box that fails is returned. Example: with
        // 65 stars, 65 / 30 = 2, so box 3 fails even if fully completed. If every box passes, the
        // result is Data.BOX_COUNT - 1.
        for (; i < Data.SQUAREZ.length; i++) {
            if ((getTotalStarsEarned() / 30 >= i) && (getCompletedLevels(i) == getLevelsCount(i))) continue;
            return i;
        }
        return Data.BOX_COUNT - 1;
    }

    boolean isUnlocked(int level) {
        // Level indices are 0-based and the bound is inclusive. The check is made against
        // currentBox, not against a box passed in.
        return level <= getUnlockedLevel(currentBox);
    }

    int getUnlockedLevel(int box) {
        // The stored index is capped at the last valid level. Example: in a box of 10 levels, a
        // stored 10 becomes 9.
        return Math.min(Ninja.baza.getUnlockedLvlIndex(box), getLevelsCount(box) - 1);
    }

    int getCompletedLevels(int box) {
        // Caps the stored count at the number of levels, so a box counts as complete once every
        // level in it is done.
        return Math.min(Ninja.baza.getCompletedLevelsCount(box), getLevelsCount(box));
    }

    int getLevelsCount(int box) {
        return Data.SQUAREZ[box].length;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, and true while a connection is still
        // being set up.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void setAvatarGif(ImageView im, final int index) {
        // Glide ties the load to this activity's lifecycle. index must be a valid position in
        // Data.AVATARS_GIF.
        Glide.with(this).asGif().load(Data.AVATARS_GIF[index]).into(im);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        // NOTIFICATIONS
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        myIntent = new Intent(this, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
        Log.i("myNotification", "stopAlarmManager");
        // The reminder is cancelled while the app is open. onStop and onDestroy schedule it again.
        alarmManager.cancel(pendingIntent);

        // Makes the volume keys control the music stream that the theme plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mPlayer = MediaPlayer.create(this, R.raw.theme2);
        // The player is only prepared here. onResume starts it when music is on.
        mPlayer.setLooping(true);
        mPlayer.setVolume(0.25f, 0.25f);

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Zapis = getSharedPreferences(NazwaPliku, MODE_PRIVATE);
        // These stored toggles are loaded before any handler can check sound, vibrate or music.
        sound = Zapis.getBoolean(KEY_SOUND, true);
        vibrate = Zapis.getBoolean(KEY_VIBRATE, false);
        music = Zapis.getBoolean(KEY_MUSIC, true);

        // Init AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // FULL PAGE AD
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(interstitialAdID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // onAdClosed loads the next ad straight away, so another one is ready for the next time an
        // ad is shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                Log.i("SHOW_ADD", "onAdLoaded()");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("SHOW_ADD", "onAdFailedToLoad()");
            }
        });

        // Both helpers are built before the first fragment is added, because the click handlers
        // and onResume use them.
        playGamesServices = new PlayGamesServices(this);
        soundManager = new SoundManager(this);

        FragMain fragMain = new FragMain();
        // FragMain is added with no back stack entry, so the main screen is the root. With the
        // stack empty, onBackPressed sends the user to the home screen.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragMain).commit();

        initialSkills();

    }


    /**
     * Seeds the initial skill data on first launch only, guarded by the "dontInsert" flag in the
     * "InitialData" preferences. apply writes the flag in the background.
     */
    protected void initialSkills() {

        dontInsert = getSharedPreferences("InitialData", MODE_PRIVATE).getBoolean("dontInsert", false);
        if (!dontInsert) {
            Ninja.insertInitialData();
            SharedPreferences prefs = getSharedPreferences("InitialData", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("dontInsert", true);
            editor.apply();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i("myNotification", "onResume");
        Log.i("myNotification", "stopAlarmManager");
        // The reminder is cancelled while the activity is in the foreground, and music restarts if
        // it is enabled.
        alarmManager.cancel(pendingIntent);


        if (music) mPlayer.start();


        // When the user is already signed in but the last signed-in account lacks the needed
        // permissions, the method returns without trying to sign in.
        if (playGamesServices.isSignedIn()
                && !GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this))) {
            return;
        }
        playGamesServices.silentSignIn(new PlayGamesServices.GoogleSignInListener() {
            @Override
            public void signInSuccess() {

            }

            @Override
            public void signInFailure() {
                // A silent sign-in failure falls back to an interactive sign-in only once per
                // activity instance.
                if (!firstSignIn) {
                    playGamesServices.signIn(new PlayGamesServices.GoogleSignInListener() {
                        @Override
                        public void signInSuccess() {
                        }

                        @Override
                        public void signInFailure() {

                        }
                    });
                    firstSignIn = true;
                }
            }
        });

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The player is stopped before it is released whenever it is still playing.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            // prepare() is called after stop(), as in onStop, because a MediaPlayer cannot start
            // from the stopped state. The player is released just below all the same: this
            // activity is finished here and never starts it again.
            try {
                mPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mPlayer.release();

        calendar = Calendar.getInstance();
        alarmManager.cancel(pendingIntent);
        // Uses the RTC type. Example: if destroyed at time T, the reminder first fires at T plus
        // 24 hours, then every 4 days (345,600,000 ms) after that.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY * 4, pendingIntent);


        // Calls finish on an activity that is already being destroyed.
        finish();


    }


    @Override
    protected void onStop() {
        super.onStop();

        // stop is followed by prepare so that onResume can start the player again when the user
        // comes back.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            try {
                mPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Notification

        calendar = Calendar.getInstance();
        alarmManager.cancel(pendingIntent);
        // Schedules the same reminder as onDestroy. onResume cancels it again if the user comes
        // back.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY * 4, pendingIntent);


    }

    @Override
    public void onBackPressed() {

        // With exactly one back stack entry, pops just that entry. With more than one, pops down
        // through the most recent "ZEN" entry, or just the top entry when none is named "ZEN".
        // With none, sends the user to the home screen instead of finishing the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if (!getSupportFragmentManager().popBackStackImmediate("ZEN", FragmentManager.POP_BACK_STACK_INCLUSIVE))
                getSupportFragmentManager().popBackStack();
        } else { // exit
            // Going to the home screen leaves this activity alive in the background. onStop then
            // runs, and the reminder is scheduled.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
