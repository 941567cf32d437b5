/*
 * Runs a countdown timer screen. Plus and minus change the remaining seconds in steps of five,
 * play starts or pauses a java.util.Timer that ticks once a second, and reaching zero plays the
 * chosen alarm sound in a loop until a dialog is confirmed. Ticks arrive on the timer's thread and
 * are passed to the UI thread, where updateCounter lowers secondsLeft and update_lbls redraws the
 * hours, minutes and seconds fields. The field timer doubles as the running flag, and the button
 * handlers and queued ticks check it. The chosen sound index is saved through App and read back
 * when the view is created.
 */
package com.cysato.delicious.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.sharedcodes.MSTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.chalup.microorm.MicroOrm;

public class TimerFragment extends BaseFragment{

    public final static String TAG = "TimerFragment";

    @Bind(R.id.img_fire) ImageView img_fire;
    @Bind(R.id.btn_sound_list) Button btn_sound_list;
    @Bind(R.id.btn_play) Button btn_play;
    @Bind(R.id.btn_reset) Button btn_reset;
    @Bind(R.id.btn_minus) Button btn_minus;
    @Bind(R.id.btn_plus) Button btn_plus;
    @Bind(R.id.text_hh) TextView text_hh;
    @Bind(R.id.text_mm) TextView text_mm;
    @Bind(R.id.text_ss) TextView text_ss;

    private MyTimerTask myTimerTask;
    /**
     * Non-null exactly while a countdown runs; pause, reset, the alarm and view teardown each set
     * it back to null.
     */
    private Timer timer;
    /**
     * Holds the looping alarm player made by playSound until stop_sound releases it.
     */
    private MediaPlayer mPlayer;
    /**
     * Partial wake lock held from onCreateView to onDestroyView, so the CPU keeps running and
     * ticks keep coming while the screen is off.
     */
    private PowerManager.WakeLock wakeLock;

    private int startTime;
    /**
     * Remaining countdown in seconds, kept at zero or above: minus_time clamps at zero and
     * updateCounter only decrements above zero.
     */
    private int secondsLeft;
    /**
     * Split of secondsLeft, recomputed by update_lbls on each redraw.
     */
    private int seconds;
    private int minutes;
    private int hours;
    private List<Integer> list_sound_files;
    private List<String> list_sound_names;
    /**
     * Picks the entry in list_sound_names and the case in playSound; stays 0 when nothing was
     * saved.
     */
    private int selectedSoundIndex = 0;
    private AnimationDrawable anim_fire;
    /**
     * Key under which the selected index is saved as a string.
     */
    private static final String kUserTimerIndexDb = "UserTimerIndex";

    // microorm
    private MicroOrm micro;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer, container, false);
        micro = new MicroOrm();
        // Binding has to come after inflation and before any use of the view fields below, such as
        // update_lbls.
        ButterKnife.bind(this, view);

        PowerManager pm = (PowerManager) App.instance.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();

        // Starting at zero makes the labels read 0 0 0, and play does nothing until time is added.
        startTime = 0;
        secondsLeft = startTime;
        update_lbls();

        list_sound_files = new ArrayList<>();
        list_sound_files.add(R.raw.oven_tick);
        list_sound_files.add(R.raw.answer_the_phone);
        list_sound_files.add(R.raw.in_full_swing);
        list_sound_files.add(R.raw.let_s_rock);
        list_sound_files.add(R.raw.the_carousel);

        // Names follow the order of playSound's cases, so one index labels the button with the
        // sound that will play.
        list_sound_names = new ArrayList<>();
        list_sound_names.add("Oven tick");
        list_sound_names.add("Answer the phone");
        list_sound_names.add("In full swing");
        list_sound_names.add("Let's rock");
        list_sound_names.add("The carousel");

        // The animation is the image's background; setting the image as its callback lets frame
        // changes redraw it. It runs only while counting.
        img_fire.setBackgroundResource(R.drawable.anim_fire);
        anim_fire = (AnimationDrawable) img_fire.getBackground();
        anim_fire.setCallback(img_fire);

        // A null result, when nothing was saved, keeps the default index 0.
        String sound_index = App.db.get_user_val(kUserTimerIndexDb);
        MSTool.i(this, "sound_index::::" + sound_index);
        if(sound_index != null) {
            selectedSoundIndex = Integer.parseInt(sound_index);
        }

        set_btn_sound_list_text();
        btn_sound_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(App.instance.homeActivity, btn_sound_list);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_sound_list, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu ids one to five map to indices 0 to 4. Any other id leaves the
                        // index unchanged, though it is still saved and shown in the toast.
                        if(item.getItemId() == R.id.one) {
                            selectedSoundIndex = 0;
                        } else if(item.getItemId() == R.id.two) {
                            selectedSoundIndex = 1;
                        } else if(item.getItemId() == R.id.three) {
                            selectedSoundIndex = 2;
                        } else if(item.getItemId() == R.id.four) {
                            selectedSoundIndex = 3;
                        } else if(item.getItemId() == R.id.five) {
                            selectedSoundIndex = 4;
                        }
                        App.instance.set_user_val(kUserTimerIndexDb, String.valueOf(selectedSoundIndex));
                        Toast.makeText(App.instance.homeActivity, "You select : " + item.getTitle(), Toast.LENGTH_SHORT).show();
                        set_btn_sound_list_text();
                        return true;
                    }
                });

                popup.show();
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play is ignored at zero seconds. A running timer is paused by cancelling it
                // while secondsLeft is kept; a paused one resumes on a fresh timer whose first
                // tick comes a full second later.
                if(secondsLeft > 0) {
                    if (timer != null) { // timer is on
                        timer.cancel();
                        timer = null;
                        btns_play(false);
                        anim_fire.stop();
                    } else {
                        stop_timer(); //cancel previously existing timer
                        countdown_timer_reset();
                        btns_play(true);
                        anim_fire.start();
                    }
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works when running, paused or alarming; an open alarm dialog stays until its OK
                // is pressed.
                startTime = 0;
                secondsLeft = startTime;
                stop_timer();
                stop_sound();
                update_lbls();
                anim_fire.stop();
                btns_play(false);
            }
        });

        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time changes only while no countdown runs, which is also when btns_play(false)
                // shows these buttons enabled.
                if(timer == null) {
                    minus_time();
                    update_lbls();
                }

            }
        });

        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timer == null) {
                    plus_time();
                    update_lbls();
                }
            }
        });


        return view;
    }


    /**
     * Expects selectedSoundIndex within 0 to 4, the range of list_sound_names.
     */
    public void set_btn_sound_list_text() {
        btn_sound_list.setText("Alarm sound: " + list_sound_names.get(selectedSoundIndex));
    }

    private void start() {
        mPlayer = MediaPlayer.create(App.instance.homeActivity, R.raw.oven_tick);
        mPlayer.setLooping(true);
        mPlayer.start();
        anim_fire.start();
        countdown_timer_reset();
    }

    private void countdown_timer_reset() {
        // Cancelling first keeps a single schedule ticking. The first tick comes 1000 ms after
        // scheduling and then one every 1000 ms.
        stop_timer(); //cancel previously existing timer

        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 1000, 1000);
    }

    /**
     * Each tick only hands off to the UI thread; the counting happens in updateCounter.
     */
    class MyTimerTask extends TimerTask{

        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, and views may only be changed on the UI
            // thread. A tick that waits there after the timer was stopped (pause, reset, alarm or
            // the view's end) is dropped.
            App.instance.homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) {
                        updateCounter();
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Everything here runs on the UI thread, so a tick queued there runs afterwards, finds
        // timer null from stop_timer below and is skipped.
        ButterKnife.unbind(this);
        stop_sound();
        stop_timer();
        // Pairs with the acquire in onCreateView.
        wakeLock.release();
        App.adManager.show_inter(App.instance.homeActivity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String title = getResources().getString(R.string.title_screen_timer);
        App.instance.homeActivity.setTitle(title);
    }

    /**
     * With secondsLeft at 1, a tick lowers it to 0 and the second check fires in the same tick, so
     * the alarm starts as the display reaches zero. The play button only starts a timer above
     * zero.
     */
    private void updateCounter() {
        if(secondsLeft > 0) {
            secondsLeft--;
            update_lbls();
        }

        if (secondsLeft == 0) {
            playSound();
            // Stopping the timer here makes this the last tick, so the alarm is raised once.
            stop_timer();
            btns_play(false);
            anim_fire.stop();
            show_stop_sound_alert();
            update_lbls();
        }

    }

    /**
     * Not cancelable, so the alarm loops until OK, reset or leaving the screen stops it.
     */
    private void show_stop_sound_alert() {
        // Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(App.instance.homeActivity);
        builder.setTitle(R.string.app_name).setMessage("Stop Alarm!").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        stop_sound();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void update_lbls() {
        // For example 3725 seconds gives hours 3725 / 3600 = 1, minutes (3725 % 3600) / 60 = 125 /
        // 60 = 2 and seconds 125 % 60 = 5. Values are shown without zero padding.
        hours = secondsLeft / 3600;
        minutes = (secondsLeft % 3600) / 60;
        seconds = (secondsLeft % 3600) % 60;
        text_hh.setText(hours+"");
        text_mm.setText(minutes+"");
        text_ss.setText(seconds+"");
    }

    private void playSound() {
        // An index outside 0 to 4 falls back to the first sound. Each call creates a new looping
        // player.
        int sound_file = R.raw.oven_tick;
        if (selectedSoundIndex == 0) {
            sound_file = R.raw.oven_tick;
        } else if (selectedSoundIndex == 1) {
            sound_file = R.raw.answer_the_phone;
        } else if (selectedSoundIndex == 2) {
            sound_file = R.raw.in_full_swing;
        } else if (selectedSoundIndex == 3) {
            sound_file = R.raw.let_s_rock;
        } else if (selectedSoundIndex == 4) {
            sound_file = R.raw.the_carousel;
        }

        mPlayer = MediaPlayer.create(App.instance.homeActivity, sound_file);
        mPlayer.setLooping(true);
        mPlayer.start();
    }

    private void stop_sound() {
        // Only a player that is currently playing is stopped, released and dropped.
        if ((mPlayer != null) && (mPlayer.isPlaying())) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * A cancelled Timer can't be scheduled again, so the field is dropped and
     * countdown_timer_reset makes a new one. With no timer, this only clears the field.
     */
    private void stop_timer() {
        if(timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private void plus_time() {
        // One press adds five seconds, e.g. 55 becomes 60, shown as 0 1 0.
        secondsLeft += 5;
    }

    private void minus_time() {
        // Clamps at zero: 3 minus 5 gives -2, stored as 0.
        secondsLeft -= 5;
        if (secondsLeft < 0) {
            secondsLeft = 0;
        }
    }

    /**
     * true gives the running look, with minus and plus drawn disabled and play drawn as pause;
     * false restores the enabled buttons and the play icon. It uses getContext, so the fragment
     * must be attached.
     */
    private void btns_play(boolean selected) {
        if(selected) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.counter_minus_dis);
            btn_minus.setBackground(drawable);
            drawable = getContext().getResources().getDrawable(R.drawable.counter_plus_dis);
            btn_plus.setBackground(drawable);
            drawable = getContext().getResources().getDrawable(R.drawable.counter_pause);
            btn_play.setBackground(drawable);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.counter_minus_en);
            btn_minus.setBackground(drawable);
            drawable = getContext().getResources().getDrawable(R.drawable.counter_plus_en);
            btn_plus.setBackground(drawable);
            drawable = getContext().getResources().getDrawable(R.drawable.counter_play);
            btn_play.setBackground(drawable);
        }
    }


}
