/*
 * Builds and shows the game's dialogs: short notices that close themselves after a few seconds,
 * full-screen tutorial and lesson screens, a full-screen ad picture, and a like/rate chain. Most
 * methods take a Runnable that a dialog button runs, so the caller decides what happens after the
 * user answers; the notices' self-closing timer does not run it. The tutorial and lesson methods
 * first reload the shared static sound flag from ActMain's preferences and play a click through
 * playOnce. Each writes its own boolean to its own preferences file when the user ticks the
 * don't-show box, so each screen can be suppressed separately.
 */
package com.game.ninjafingers.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Alerts
{
  public boolean Show = false;
  /**
   * Shared by every tutorial and lesson dialog. Each of those methods overwrites it from the
   * "sound" preference (default true) before wiring its buttons, so the most recent dialog's read
   * decides whether clicks make a sound.
   */
  private static boolean sound=true;

  /** Plays a short sound once on its own player, which is released when the sound ends. */
  private static void playOnce(Context context, int soundId)
  {
    MediaPlayer player = MediaPlayer.create(context, soundId);
    player.setOnCompletionListener(MediaPlayer::release);
    player.start();
  }

  /**
   * Shows the amateur-finish message in the shared sign-in layout. OK runs the runnable. Otherwise
   * a java.util.Timer closes the dialog after 5000 ms without running it, and the task cancels its
   * own timer so the timer thread ends after that one run.
   */
  public static void finishAmateur(final Context context, final Runnable runnable)
  {
    View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_sign_in, null, false);
    AlertDialog.Builder signInAlert = new AlertDialog.Builder(context);
    ((TextView) dialogView.findViewById(R.id.sign_in_content)).setText(R.string.finish_amateur);
    signInAlert.setView(dialogView);

    signInAlert.setPositiveButton(R.string.ok, (dialog, which) -> runnable.run());

    final AlertDialog alert = signInAlert.create();
    alert.show();

    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        alert.dismiss();
        timer.cancel();
      }
    }, 5000);
  }

  /**
   * Same flow as finishAmateur, differing only in the message text.
   */
  public static void finishZen(final Context context, final Runnable runnable)
  {
    View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_sign_in, null, false);
    AlertDialog.Builder signInAlert = new AlertDialog.Builder(context);
    ((TextView) dialogView.findViewById(R.id.sign_in_content)).setText(R.string.finish_zen);
    signInAlert.setView(dialogView);

    signInAlert.setPositiveButton(R.string.ok, (dialog, which) -> runnable.run());

    final AlertDialog alert = signInAlert.create();
    alert.show();

    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        alert.dismiss();
        timer.cancel();
      }
    }, 5000);
  }

  /**
   * Same 5-second self-closing notice, with the please-wait text placed in the sign-in layout.
   */
  public static void signOutWait(final Context context, final Runnable runnable)
  {
    View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_sign_in, null, false);
    AlertDialog.Builder signInAlert = new AlertDialog.Builder(context);
    ((TextView) dialogView.findViewById(R.id.sign_in_content)).setText(R.string.please_wait_api_progress);
    signInAlert.setView(dialogView);

    signInAlert.setPositiveButton(R.string.ok, (dialog, which) -> runnable.run());

    final AlertDialog alert = signInAlert.create();
    alert.show();

    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        alert.dismiss();
        timer.cancel();
      }
    }, 5000);
  }

  /**
   * Unlike the other notices it sets no text, so the layout's own content shows, and it closes
   * itself after 4000 ms instead of 5000.
   */
  public static void signIn(final Context context, final Runnable runnable)
  {
    View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_sign_in, null, false);
    AlertDialog.Builder signInAlert = new AlertDialog.Builder(context);
    signInAlert.setView(dialogView);

    signInAlert.setPositiveButton(R.string.ok, (dialog, which) -> runnable.run());

    final AlertDialog alert = signInAlert.create();
    alert.show();

    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        alert.dismiss();
        timer.cancel();
      }
    }, 4000);
  }

  /**
   * Uses the loading layout and closes itself after 4000 ms; tapping OK before then runs the
   * runnable.
   */
  public static void loadingLeaderboard(final Context context, final Runnable runnable)
  {
    View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_loading_please_wait, null, false);
    AlertDialog.Builder signInAlert = new AlertDialog.Builder(context);
    signInAlert.setView(dialogView);

    signInAlert.setPositiveButton(R.string.ok, (dialog, which) -> runnable.run());

    final AlertDialog alert = signInAlert.create();
    alert.show();

    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        alert.dismiss();
        timer.cancel();
      }
    }, 4000);
  }

  int index = 0;

  /**
   * Shows a random picture from Data.ADVISION full screen. Tapping the picture calls
   * Ninja.openVision, and the close button dismisses the dialog.
   */
  public static void adVision(final Context context, final Runnable runnable)
  {
   final AlertDialog vision = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
   vision.show();
   vision.setContentView(R.layout.ad_vision);
   // The views are looked up only after setContentView, since they belong to that layout and not
   // to the dialog's default content.
   ImageView adVision = vision.findViewById(R.id.adVision);

   Random r = new Random();
   // nextInt gives 0 to length-1, so a 3-entry array yields 0, 1 or 2; an empty array would make
   // nextInt throw IllegalArgumentException.
   int index = r.nextInt(Data.ADVISION.length);
   adVision.setImageResource(Data.ADVISION[index]);

   adVision.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
    Ninja.openVision(context);
     }
   });

   ImageButton close = vision.findViewById(R.id.close);
   close.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
       vision.dismiss();
     }
   });

  }

  /**
   * First tutorial page, full screen. Tapping either the next button or the table plays a punch
   * sound if enabled and opens the second page. It then closes this page after 500 ms, so the
   * second page is already on screen when the first goes away.
   */
  public static void howToPlay (final Context context, final Runnable cancel)
  {
    // W ZAMYKANIU LEKCJI 1 PO KLIKNIECIU PRZYCISKA NEXT
    final AlertDialog howPlay = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
    howPlay.show();
    howPlay.setContentView(R.layout.how_to_play_1);
    CustomButton next = howPlay.findViewById(R.id.next);
    TableLayout table = howPlay.findViewById(R.id.table);

    // Reloads the shared sound flag so that a sound setting changed since the last dialog takes
    // effect here.
    ActMain.Zapis = context.getSharedPreferences(ActMain.NazwaPliku, Context.MODE_PRIVATE);
    sound = ActMain.Zapis.getBoolean("sound", true);

    next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A new MediaPlayer is created on every click and released once it has played.
        // MediaPlayer.create returns null when the sound cannot be loaded, which would throw here.
        if(sound) playOnce(context, R.raw.punch1);
        howToPlay2(context, cancel );
        // Each tap starts its own Timer, which the task cancels after its single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            howPlay.dismiss();
            timer.cancel();
          }
        }, 500);
      }
    });
    // The table gets the same handler as the next button, so tapping anywhere on it also advances.
    table.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(sound) playOnce(context, R.raw.punch1);
        howToPlay2(context, cancel);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            howPlay.dismiss();
            timer.cancel();
          }
        }, 500);
      }
    });
  }

  /**
   * Second tutorial page. Both the menu button and the table close it; if dontShow is ticked, they
   * first store dontshowagain=true in the "checkBox" preferences file.
   */
  public static void howToPlay2 (final Context context, final Runnable cancel)
  {
    final AlertDialog howPlay2 = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
    howPlay2.show();
    howPlay2.setContentView(R.layout.how_to_play);
    CustomButton goToMenu = howPlay2.findViewById(R.id.goToMenu);
    final CheckBox dontShow = howPlay2.findViewById(R.id.dontShow);
    TableLayout table = howPlay2.findViewById(R.id.table);

    ActMain.Zapis = context.getSharedPreferences(ActMain.NazwaPliku, Context.MODE_PRIVATE);
    sound = ActMain.Zapis.getBoolean("sound", true);

    goToMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(sound) playOnce(context, R.raw.punch1);

        if(dontShow.isChecked())
        {
          Log.i("CLICK", "isChecked");
          SharedPreferences preferences=context.getSharedPreferences("checkBox",Context.MODE_PRIVATE);
          SharedPreferences.Editor editor=preferences.edit();
          editor.putBoolean("dontshowagain",true);
          // commit() writes synchronously, so the flag is on disk before the dialog is dismissed.
          editor.commit();
          howPlay2.dismiss();
        }
        else
        {
          Log.i("CLICK", "notChecked");
          howPlay2.dismiss();
        }
      }
    });
    // Same handling as goToMenu, repeated for taps on the table.
    table.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(sound) playOnce(context, R.raw.punch1);

        if(dontShow.isChecked())
        {
          Log.i("CLICK", "isChecked");
          SharedPreferences preferences=context.getSharedPreferences("checkBox",Context.MODE_PRIVATE);
          SharedPreferences.Editor editor=preferences.edit();
          editor.putBoolean("dontshowagain",true);
          editor.commit();
          howPlay2.dismiss();
        }
        else
        {
          Log.i("CLICK", "notChecked");
          howPlay2.dismiss();
        }
      }
    });
  }

  /**
   * Zen lesson 1 in the shared lekcja_1 layout, with the virus icon and Zen text set here. Play
   * closes it; a ticked box first stores dontshowZen in the "checkBoxZen" file, a key separate
   * from the other lessons' keys.
   */
  public static void lesson_1_Zen (final Context context, final Runnable cancel)
  {
    // W ZAMYKANIU LEKCJI 1 PO KLIKNIECIU PRZYCISKA PLAY
    final AlertDialog lesson_1 = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
    lesson_1.show();
    lesson_1.setContentView(R.layout.lekcja_1);
    CustomButton playGame = lesson_1.findViewById(R.id.playGame);
    final CheckBox dontShow = lesson_1.findViewById(R.id.dontShow);
    TextView chmurka = lesson_1.findViewById(R.id.chmurka);
    ImageView ikona = lesson_1.findViewById(R.id.ikony);

    ikona.setImageResource(R.drawable.ikony_wirus);
    chmurka.setText(R.string.lekacja_zen_1);

    ActMain.Zapis = context.getSharedPreferences(ActMain.NazwaPliku, Context.MODE_PRIVATE);
    sound = ActMain.Zapis.getBoolean("sound", true);

    playGame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(sound) playOnce(context, R.raw.punch4);

        if(dontShow.isChecked())
        {
          Log.i("CLICK", "isChecked");
          SharedPreferences preferences=context.getSharedPreferences("checkBoxZen",Context.MODE_PRIVATE);
          SharedPreferences.Editor editor=preferences.edit();
          editor.putBoolean("dontshowZen",true);
          editor.commit();
          lesson_1.dismiss();
        }
        else
        {
          Log.i("CLICK", "notChecked");
          lesson_1.dismiss();
        }
      }
    });
  }

  /**
   * Zen lesson 2. Play closes it; a ticked box first sets dontshowZen2 in "checkBoxZen2".
   */
  public static void lesson_2_Zen (final Context context, final Runnable cancel)
  {
    // W ZAMYKANIU LEKCJI 2 PO KLIKNIECIU PRZYCISKA PLAY

    final AlertDialog lesson_2 = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
    lesson_2.show();
    lesson_2.setContentView(R.layout.lekcja_2);
    CustomButton playGame = lesson_2.findViewById(R.id.playGame);
    final CheckBox dontShow = lesson_2.findViewById(R.id.dontShow);
    TextView chmurka = lesson_2.findViewById(R.id.chmurka);
    ImageView plansza = lesson_2.findViewById(R.id.skille);

    // Locale.getDefault() is the device default, so a device set to Polish ("pl") gets the Polish
    // skills image and every other language gets the English one.
    if(Locale.getDefault().getLanguage().equals("pl"))
    {
      plansza.setImageResource(R.drawable.skile_lekcja_2);
    }
    else
    {
      plansza.setImageResource(R.drawable.skile_lekcja_2_en);
    }

    chmurka.setText(R.string.lekacja_zen_2);

    ActMain.Zapis = context.getSharedPreferences(ActMain.NazwaPliku, Context.MODE_PRIVATE);
    sound = ActMain.Zapis.getBoolean("sound", true);

    playGame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(sound) playOnce(context, R.raw.punch4);

        if(dontShow.isChecked())
        {
          SharedPreferences preferences=context.getSharedPreferences("checkBoxZen2",Context.MODE_PRIVATE);
          SharedPreferences.Editor editor=preferences.edit();
          editor.putBoolean("dontshowZen2",true);
          editor.commit();
          lesson_2.dismiss();
        }
        else
        {
          lesson_2.dismiss();
        }
      }
    });
  }

  /**
   * Zen lesson 3. Its progress bar starts running as soon as the dialog opens, independent of the
   * play button. A ticked box sets dontshowZen3 in "checkBoxZen3".
   */
  public static void lesson_3_Zen (final Context context, final Runnable cancel)
  {
    // W ZAMYKANIU LEKCJI 3 PO KLIKNIECIU PRZYCISKA PLAY
    final AlertDialog lesson_3 = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
    lesson_3.show();
    lesson_3.setContentView(R.layout.lekcja_3);
    CustomButton playGame = lesson_3.findViewById(R.id.playGame);
    final CheckBox dontShow = lesson_3.findViewById(R.id.dontShow);
    TextView chmurka = lesson_3.findViewById(R.id.chmurka);
    final ProgressBar progressBar = lesson_3.findViewById(R.id.progressBar);

    progressBar.setMax(100);
    // Drains the bar over five seconds. The timer ticks every 50 ms and l is the remaining time,
    // so l/50 is 5000/50 = 100 at the start, 2500/50 = 50 halfway, and falls toward 0. The cast
    // applies to l before the division, which does not matter while l stays at or under 5000.
    new CountDownTimer(5000, 50) {
      public void onTick(long l) {
        progressBar.setProgress((int) l / 50);
      }
      public void onFinish() {
        // Sets 0 explicitly because the last tick can arrive before the remaining time reaches
        // zero.
        progressBar.setProgress(0);
      }
    }.start();

    chmurka.setText(R.string.lekacja_zen_3);

    ActMain.Zapis = context.getSharedPreferences(ActMain.NazwaPliku, Context.MODE_PRIVATE);
    sound = ActMain.Zapis.getBoolean("sound", true);

    playGame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(sound) playOnce(context, R.raw.punch4);

        if(dontShow.isChecked())
        {
          SharedPreferences preferences=context.getSharedPreferences("checkBoxZen3",Context.MODE_PRIVATE);
          SharedPreferences.Editor editor=preferences.edit();
          editor.putBoolean("dontshowZen3",true);
          editor.commit();
          lesson_3.dismiss();
        }
        else
        {
          lesson_3.dismiss();
        }
      }
    });
  }

  /**
   * Reuses the lekcja_1 layout with survival text and leaves the icon as the layout defines it.
   * Its don't-show flag is dontshowSurvival in "checkBoxSurvival", separate from the Zen lesson 1
   * flag.
   */
  public static void lesson_1_Survival (final Context context, final Runnable cancel)
  {
    // W ZAMYKANIU LEKCJI 1 PO KLIKNIECIU PRZYCISKA PLAY
    final AlertDialog lesson_1 = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
    lesson_1.show();
    lesson_1.setContentView(R.layout.lekcja_1);
    CustomButton playGame = lesson_1.findViewById(R.id.playGame);
    final CheckBox dontShow = lesson_1.findViewById(R.id.dontShow);
    TextView chmurka = lesson_1.findViewById(R.id.chmurka);

    chmurka.setText(R.string.lekacja_survival_1);

    ActMain.Zapis = context.getSharedPreferences(ActMain.NazwaPliku, Context.MODE_PRIVATE);
    sound = ActMain.Zapis.getBoolean("sound", true);

    playGame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(sound) playOnce(context, R.raw.punch4);

        if(dontShow.isChecked())
        {
          Log.i("CLICK", "isChecked");
          SharedPreferences preferences=context.getSharedPreferences("checkBoxSurvival",Context.MODE_PRIVATE);
          SharedPreferences.Editor editor=preferences.edit();
          editor.putBoolean("dontshowSurvival",true);
          editor.commit();
          lesson_1.dismiss();
        }
        else
        {
          Log.i("CLICK", "notChecked");
          lesson_1.dismiss();
        }
      }
    });
  }

  /**
   * First step of the rating chain. setCancelable(false) blocks the back key and outside taps, so
   * the user must pick a button: yes moves on to rate with the same runnable, no runs the runnable
   * at once.
   */
  public static void likeApp (final Context context, final Runnable runnable)
  {
    View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_like_app, null, false);

    AlertDialog.Builder likeAlert = new AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(R.string.yes_its_great, (dialog, which) -> rate(context, runnable))
            .setNegativeButton(R.string.no_dont_like, (dialog, which) -> runnable.run());

    likeAlert.show();
  }

  /**
   * Rate dialog that the user must answer. Every route that leads to rating or to the thanks
   * dialog stores dontshow=true in "mypref" with apply(), which writes in the background. Only the
   * don't-rate button leaves the flag unset, and it runs the runnable.
   */
  public static void rate (final Context context, final Runnable runnable)
  {
    View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_rate_app, null, false);

    final AlertDialog alert = new AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
                editor.putBoolean("dontshow", true);
                editor.apply();
                Ninja.openRateApp(context);
              }
            })
            .setNegativeButton(R.string.dont_rate, (dialog, which) -> runnable.run())
            .show();

    // Tapping stars1 shows the thanks dialog instead of calling Ninja.openRateApp. The runnable
    // then runs only from that dialog's OK.
    dialogView.findViewById(R.id.stars1).setOnClickListener(view ->
    {
      SharedPreferences.Editor editor = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
      editor.putBoolean("dontshow", true);
      editor.apply();

      thxRate(context, runnable);
      // alert is the already-shown dialog returned by show(), so the star handlers can close it
      // themselves.
      alert.dismiss();
    });

    // stars2 acts like the rate button: it sets the flag, calls Ninja.openRateApp and closes the
    // dialog without running the runnable.
    dialogView.findViewById(R.id.stars2).setOnClickListener(view ->
    {
      SharedPreferences.Editor editor = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
      editor.putBoolean("dontshow", true);
      editor.apply();

      Ninja.openRateApp(context);
      alert.dismiss();
    });
  }

  /**
   * Last step after stars1, where OK runs the runnable handed down from likeApp through rate. This
   * dialog stays cancelable, and closing it any other way skips the runnable.
   */
  public static void thxRate(final Context context, final Runnable runnable) {
    View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_thx_for_rate, null, false);

    new AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton(R.string.ok, (dialog, which) -> runnable.run())
            .show();
  }
}
