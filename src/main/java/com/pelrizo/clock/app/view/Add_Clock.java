/*
 * Screen for creating one alarm: the time picker, the dialogs and the child screens each write a
 * pending choice into fields, where -1 or null marks a choice not yet made. Dialog results come
 * back through the listener callbacks at the end, and child screens report through
 * onActivityResult on request codes 1001 and 1006. The OK button and the confirm action of the
 * exit dialog, reached from the back arrow or the system back key, run the same save sequence:
 * fill in defaults, copy the choices into the Clock bean, call save, set the result, send a local
 * broadcast, bind MyServicer and finish. The service connection then starts the alarm from the
 * stored field values and unbinds. A single MediaPlayer previews the chosen ringtone and is
 * released when the screen is destroyed.
 */
package com.pelrizo.clock.app.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.beas.BeasActivity;
import com.pelrizo.clock.app.dialog.ClockEditListener;
import com.pelrizo.clock.app.dialog.ClockEditTextDialog;
import com.pelrizo.clock.app.dialog.IntervalDialog;
import com.pelrizo.clock.app.dialog.IntervalListener;
import com.pelrizo.clock.app.dialog.RepeatDialog;
import com.pelrizo.clock.app.dialog.RepeatListener;
import com.pelrizo.clock.app.dialog.SoundLongDialog;
import com.pelrizo.clock.app.dialog.SoundLongListener;
import com.pelrizo.clock.app.myservicer.MyServicer;
import com.pelrizo.clock.app.utils.MyOnclick_look;
import com.pelrizo.clock.app.utils.MyOnclick_out;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class Add_Clock extends BeasActivity implements RepeatListener, ClockEditListener, SoundLongListener,
        IntervalListener {

    private ImageView back;
    private TextView img_ok;
    private Switch switch_zd;
    RelativeLayout rl_clock_space;
    RelativeLayout rl_long_clock;

    public EditText editText;
    private TimePicker timepicker;
    /**
     * Captured once when the activity object is built, so the time fallback used on save is the
     * moment the screen opened, not the moment of saving.
     */
    private Calendar calendar = Calendar.getInstance();
    public int x = 900, y = 945, x2 = 900, y2 = 820, x3 = 900, y3 = 1520, sunday = 1;
    public int monday = 1, tuesday = 1, wednesday = 1, thursday = 1, friday = 1, saturday = 1;
    public HashMap<Integer, String> week_map = new HashMap<>();
    /**
     * week_str stays empty until repeatOk runs; every save path turns an empty value into 不重复
     * before storing it.
     */
    public String week_str = "", time_str = "", jiange_str = "";
    /**
     * rcode is the result code handed back by setResult. hour and minute keep -1 until the picker
     * changes. clocktime starts at 3, one of the 3, 5 or 10 choices of SoundLongDialog. volume
     * holds the IntervalDialog choice (0, 10, 30 or 60) and is passed to startClock.
     */
    public int rcode = 1002, hour = -1, minute = -1, clocktime = 3, volume = 0;
    public boolean shock = false;
    /**
     * A null closename means no close method was picked and is saved as 默认; a null music_name
     * makes the save paths use the bundled xl1 resource.
     */
    public String closename = null, music_name = null;
    /**
     * Set only by a flag 2 music result; when non-null it wins over rwenjian on save and in the
     * preview.
     */
    private String music_path;

    private Context context;
    public Intent intent;
    public Clock clock;

    /**
     * Raw resource id from a flag 1 music result; -1 means no bundled ringtone is selected, which
     * the preview button checks.
     */
    private int rwenjian = -1;


    private AlertDialog alertDialog;
    private MediaPlayer mediaPlayer;
    private ImageView clockTime, clockMusic, closeClock, chonfu, clockSound, clockJiange;
    private TextView text_time, text_chongfu, text_music, text_jiange, close_clock_text;
    private ImageView close_clock;
    private String path;
    /**
     * Extra settings returned by Close_Clock; each save path copies them into the bean only when
     * closename matches the method they belong to.
     */
    private int c, nandu, shuliang;
    /**
     * Preview toggle: 1 means the next tap starts playback, 0 means the next tap stops it.
     */
    private int play = 1;
    RelativeLayout rl_close;

    private MyServicer myservice = null;
    /**
     * Set and cleared only by the connection callbacks below.
     */
    private boolean isBound = false;
    /**
     * One connection object is shared by all three save paths, and each binds it through the
     * application context so the callback can still run after this activity has finished.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound = true;
            MyServicer.MyBinder binder = (MyServicer.MyBinder) service;
            myservice = binder.getService();

            // Runs only after bindService in a save path, so it reads the field values those paths
            // have already finalized, including the hour and minute filled in from the calendar.
            // The binding is the application's, so it outlives this finished screen until here.
            myservice.startClock(closename, hour, minute, volume, context);
            getApplicationContext().unbindService(this);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only resets the flag; the service reference keeps its last value.
            isBound = false;
        }
    };
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. The callback is empty, so after the user grants storage access they have to
     * tap the ringtone label again.
     */
    private ActivityResultLauncher activityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            (result) -> {
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findview must run before onclick because the click handlers use the views it looks up;
        // readytime creates the Clock bean that every save path fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__clock);
        context = this;

        findview();
        onclick();
        readytime();
    }

    private void readytime() {
        clock = new Clock();
        intent = getIntent();
        // The 24-hour view makes the picker report hours 0 to 23, the same range as
        // Calendar.HOUR_OF_DAY in the save fallback.
        timepicker.setIs24HourView(true);
        // Only fires on a change, so a picker the user never touches leaves hour and minute at -1
        // and the save paths substitute the calendar time.
        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                hour = i;
                minute = i1;
            }
        });
    }

    @Override
    public void findview() {
        back = findViewById(R.id.back);
        close_clock = findViewById(R.id.close_clock);
        timepicker = findViewById(R.id.id_timePicker1);
        closeClock = findViewById(R.id.close_clock);
        chonfu = findViewById(R.id.chonfu);
        clockMusic = findViewById(R.id.clock_music);
        clockSound = findViewById(R.id.clock_sound);
        clockTime = findViewById(R.id.clock_time);
        rl_clock_space = findViewById(R.id.rl_clock_space);
        rl_long_clock = findViewById(R.id.rl_long_clock);
        clockJiange = findViewById(R.id.clock_jiange);
        close_clock_text = findViewById(R.id.close_clock_text);
        text_chongfu = findViewById(R.id.text_chongfu);
        text_time = findViewById(R.id.text_time);
        text_jiange = findViewById(R.id.text_jiange);
        text_music = findViewById(R.id.music);
        img_ok = findViewById(R.id.save_ok);
        editText = findViewById(R.id.edit_text);
        switch_zd = findViewById(R.id.switch_zd);
        rl_close = findViewById(R.id.rl_close);
        // Gaining focus opens the name dialog; its GetEditName callback writes the result back
        // into this field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ClockEditTextDialog editTextDialog = new ClockEditTextDialog(Add_Clock.this);
                    editTextDialog.show();
                    editTextDialog.setListener(Add_Clock.this);
                }
            }
        });
        // Covers taps on a field that already has focus, since those fire no focus change.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClockEditTextDialog editTextDialog = new ClockEditTextDialog(Add_Clock.this);
                editTextDialog.show();
                editTextDialog.setListener(Add_Clock.this);
            }
        });
    }

    @Override
    public void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any ringtone preview before the exit dialog appears.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }

                // out leaves without saving; look runs the full save sequence and then finishes.
                My_Dialogs dialogs = new My_Dialogs(Add_Clock.this, R.style.mydialog);
                dialogs.setMyOnclick_out(new MyOnclick_out() {
                    @Override
                    public void out() {
                        finish();
                    }
                });
                dialogs.setMyOnclick_look(new MyOnclick_look() {
                    @Override
                    public void look() {

                        String edittext = editText.getText().toString();


                        // Only the branch matching closename copies that method's extras, for
                        // example c for 摇晃 or nandu and shuliang for 数学; a name outside these four
                        // leaves the bean's close method unset.
                        if (closename == null) {
                            clock.setCloseclock("默认");
                            closename = "默认";

                        } else if (closename.equals("默认")) {
                            clock.setCloseclock(closename);

                        } else if (closename.equals("摇晃")) {

                            clock.setCloseclock(closename);
                            clock.setYao_cishu(c);
                        } else if (closename.equals("数学")) {

                            clock.setCloseclock(closename);
                            clock.setNandu(nandu);
                            clock.setShumu(shuliang);
                        } else if (closename.equals("照片")) {

                            clock.setCloseclock(closename);
                            clock.setImg_lujing(path);
                        }


                        if (week_str.equals("")) {
                            clock.setRepeat("不重复");
                        } else {
                            clock.setRepeat(week_str);
                        }

                        if (edittext.isEmpty()) {
                            clock.setClockname("闹钟");
                        } else {
                            clock.setClockname(edittext);
                        }
                        // Writes the fallback back into the field as well, so the service callback
                        // reads the same hour. Example: screen opened at 07:58 and saved at 08:03
                        // with the picker untouched stores 7 and 58.
                        if (hour == -1) {
                            hour = calendar.get(Calendar.HOUR_OF_DAY);
                            clock.setHour(hour);
                        } else {
                            clock.setHour(hour);
                        }

                        if (minute == -1) {
                            minute = calendar.get(Calendar.MINUTE);
                            clock.setMinute(minute);

                        } else {
                            clock.setMinute(minute);

                        }

                        if (clocktime == -1) {
                            clocktime = 3;
                            clock.setClocktime(clocktime);
                        } else {
                            clock.setClocktime(clocktime);

                        }
                        if (volume == -1) {
                            volume = 0;
                            clock.setVolume(volume);

                        } else {
                            clock.setVolume(volume);

                        }

                        // With no music result the bundled xl1 resource is stored. After a flag 1
                        // result music_path is null, so rwenjian goes to music_slid; after a flag
                        // 2 result the file path goes to bendi_music instead.
                        if (music_name == null) {

                            clock.setMusic("非常有趣的闹钟");
                            clock.setMusic_slid(R.raw.xl1);
                        } else {
                            clock.setMusic(music_name);

                            if (music_path == null) {
                                clock.setMusic_slid(rwenjian);
                            } else {
                                clock.setBendi_music(music_path);
                            }

                        }

                        clock.setClocktype(Clock.clock_open);

                        clock.setShock(shock);
                        clock.save();
                        // Hands rcode back together with the intent that launched this screen.
                        setResult(rcode, intent);

                        Intent intent1 = new Intent(Add_Clock.this, MyServicer.class);
                        // The bind is asynchronous; startClock runs in the connection callback,
                        // usually after finish below has already been called.
                        getApplicationContext().bindService(intent1, conn, Context.BIND_AUTO_CREATE);

                        // LocalBroadcastManager delivers this only to receivers registered inside
                        // this process.
                        LocalBroadcastManager.getInstance(Add_Clock.this).sendBroadcast(new Intent("com.auto98.cccc"));
                        finish();

                    }
                });
                dialogs.show();
            }
        });
        close_clock_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current method so the close-method screen can show it; the answer
                // comes back on request code 1001.
                Intent intent_close = new Intent(Add_Clock.this, Close_Clock.class);
                intent_close.putExtra("closename", closename);
                startActivityForResult(intent_close, 1001);
            }
        });

        text_chongfu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen days return through repeatOk.
                RepeatDialog repeatDialog = new RepeatDialog(Add_Clock.this);
                repeatDialog.show();
                repeatDialog.setLinstener(Add_Clock.this);
            }
        });

        text_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A flag 1 result sets rwenjian and clears music_path, and a flag 2 result sets
                // music_path and clears rwenjian; backing out keeps the previous choice.
                if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    // The current label goes along so the selector can show it; the selection
                    // comes back on request code 1006.
                    Intent intent_music = new Intent(Add_Clock.this, Music_Select.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("musicname", text_music.getText().toString());
                    intent_music.putExtras(bundle);
                    startActivityForResult(intent_music, 1006);
                } else {

                    // Requests both storage permissions at once; no screen opens on this tap.
                    String[] permissions = {
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    activityResultLauncher.launch(permissions);
                    Toast.makeText(view.getContext(), "请给予存储权限,访问铃声文件", Toast.LENGTH_SHORT).show();
                }
            }
        });


        text_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The choice returns through getSoundValue, and setMSlecter passes the current
                // clocktime so the dialog can mark it.
                SoundLongDialog soundLongDialog = new SoundLongDialog(Add_Clock.this);
                soundLongDialog.show();
                soundLongDialog.setListener(Add_Clock.this);
                soundLongDialog.setMSlecter(clocktime);
            }
        });

        text_jiange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice returns through getIntervalValue, and the current volume is passed in
                // the same way.
                IntervalDialog intervalDialog = new IntervalDialog(Add_Clock.this);
                intervalDialog.show();
                intervalDialog.setListener(Add_Clock.this);
                intervalDialog.setMSlecter(volume);
            }
        });


        // Saves straight away without a confirmation dialog, running the same sequence as the exit
        // dialog's look action.
        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the preview so playback does not continue after the screen closes.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }

                String edittext = editText.getText().toString();

                if (closename == null) {
                    clock.setCloseclock("默认");
                    closename = "默认";

                } else if (closename.equals("默认")) {
                    clock.setCloseclock(closename);

                } else if (closename.equals("摇晃")) {

                    clock.setCloseclock(closename);
                    clock.setYao_cishu(c);
                } else if (closename.equals("数学")) {

                    clock.setCloseclock(closename);
                    clock.setNandu(nandu);
                    clock.setShumu(shuliang);
                } else if (closename.equals("照片")) {

                    clock.setCloseclock(closename);
                    clock.setImg_lujing(path);
                }


                if (week_str.equals("")) {
                    clock.setRepeat("不重复");
                } else {
                    clock.setRepeat(week_str);
                }

                if (edittext.isEmpty()) {
                    clock.setClockname("闹钟");
                } else {
                    clock.setClockname(edittext);
                }
                if (hour == -1) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    clock.setHour(hour);
                } else {
                    clock.setHour(hour);
                }

                if (minute == -1) {
                    minute = calendar.get(Calendar.MINUTE);
                    clock.setMinute(minute);
                } else {
                    clock.setMinute(minute);

                }

                if (clocktime == -1) {
                    clocktime = 3;
                    clock.setClocktime(clocktime);
                } else {
                    clock.setClocktime(clocktime);

                }
                if (volume == -1) {
                    volume = 0;
                    clock.setVolume(volume);

                } else {
                    clock.setVolume(volume);

                }

                if (music_name == null) {

                    clock.setMusic("非常有趣的闹钟");
                    clock.setMusic_slid(R.raw.xl1);
                } else {
                    clock.setMusic(music_name);

                    if (music_path == null) {
                        clock.setMusic_slid(rwenjian);
                    } else {
                        clock.setBendi_music(music_path);
                    }

                }

                clock.setClocktype(Clock.clock_open);

                clock.setShock(shock);
                clock.save();
                setResult(rcode, intent);

                // Here the broadcast goes out before the bind; both steps complete asynchronously.
                LocalBroadcastManager.getInstance(Add_Clock.this).sendBroadcast(new Intent("com.auto98.cccc"));

                Intent intent1 = new Intent(Add_Clock.this, MyServicer.class);
                getApplicationContext().bindService(intent1, conn, Context.BIND_AUTO_CREATE);

                finish();
            }
        });

        switch_zd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Copied into the bean as shock by every save path.
                shock = b;
            }
        });


        clockSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sources are unset only when no music result has arrived yet.
                if (music_path == null && rwenjian == -1) {
                    Toast.makeText(Add_Clock.this, "你未选择铃声", Toast.LENGTH_SHORT).show();
                } else if (play == 1) {
                    // Releases the previous player before creating a new one so only one player
                    // exists at a time.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    if (music_path == null) {
                        // MediaPlayer.create returns an already prepared player for the raw
                        // resource id, so start can follow directly.
                        mediaPlayer = MediaPlayer.create(Add_Clock.this, rwenjian);
                        mediaPlayer.start();

                    } else if (rwenjian == -1) {
                        // A file path needs setDataSource and a blocking prepare before start.
                        mediaPlayer = new MediaPlayer();
                        try {
                            mediaPlayer.setDataSource(music_path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The toggle stays, so the next tap tries the file again.
                            Toast.makeText(Add_Clock.this, "铃声无法播放", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Moves the toggle to 0, so the next tap takes the stop branch.
                    play--;
                } else {
                    // Reaching here means play is 0, which happens only after a start above
                    // assigned mediaPlayer.
                    mediaPlayer.stop();
                    play++;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the child screen closes without a result, so the earlier choices stay.
        if (data != null) {
            if (requestCode == 1001) {

                Bundle extras = data.getExtras();
                // closename changes even when it matches none of the branches below, in which case
                // the label is not updated.
                closename = extras.getString("closename");
                // Each branch reads only the extras its method sends; values from an earlier
                // method stay in their fields but are not copied on save.
                if (closename.equals("默认")) {
                    close_clock_text.setText(closename);
                } else if (closename.equals("摇晃")) {
                    c = extras.getInt("cishu");
                    close_clock_text.setText(closename);
                } else if (closename.equals("数学")) {
                    close_clock_text.setText(closename);
                    nandu = extras.getInt("nandu");
                    shuliang = extras.getInt("shuliang");
                } else if (closename.equals("照片")) {
                    path = extras.getString("path");
                    close_clock_text.setText(closename);
                }

            } else if (requestCode == 1006) {
                Bundle bundle = data.getExtras();
                music_name = bundle.getString("music_name");
                // flag 1 carries a raw resource id and flag 2 carries a file path; each clears the
                // other source.
                int flag = bundle.getInt("flag");
                // Logs the returned ringtone name under the tag T.
                Log.d("T", music_name);
                if (flag == 1) {
                    rwenjian = bundle.getInt("rwenjian");
                    music_path = null;
                    text_music.setText(music_name);
                } else if (flag == 2) {
                    music_path = bundle.getString("music_path");
                    rwenjian = -1;
                    text_music.setText(music_name);
                }
                // Shrinks the label after any music result so longer ringtone names fit.
                text_music.setTextSize(10);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the preview player; the service binding is not tied to this activity, so nothing
        // else is released here.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Same behaviour as the back arrow: stop the preview, then ask whether to leave or save.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        My_Dialogs dialogs = new My_Dialogs(Add_Clock.this, R.style.mydialog);
        dialogs.setMyOnclick_out(new MyOnclick_out() {
            @Override
            public void out() {
                finish();
            }
        });
        dialogs.setMyOnclick_look(new MyOnclick_look() {
            @Override
            public void look() {
                // Identical save sequence to the back-arrow dialog and the OK button; a change to
                // any one of them has to be repeated in the other two.
                String edittext = editText.getText().toString();

                if (closename == null) {
                    clock.setCloseclock("默认");
                    closename = "默认";

                } else if (closename.equals("默认")) {
                    clock.setCloseclock(closename);

                } else if (closename.equals("摇晃")) {

                    clock.setCloseclock(closename);
                    clock.setYao_cishu(c);
                } else if (closename.equals("数学")) {

                    clock.setCloseclock(closename);
                    clock.setNandu(nandu);
                    clock.setShumu(shuliang);
                } else if (closename.equals("照片")) {

                    clock.setCloseclock(closename);
                    clock.setImg_lujing(path);
                }


                if (week_str.equals("")) {
                    clock.setRepeat("不重复");
                } else {
                    clock.setRepeat(week_str);
                }

                if (edittext.isEmpty()) {
                    clock.setClockname("闹钟");
                } else {
                    clock.setClockname(edittext);
                }
                if (hour == -1) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    clock.setHour(hour);
                } else {
                    clock.setHour(hour);
                }

                if (minute == -1) {
                    minute = calendar.get(Calendar.MINUTE);
                    clock.setMinute(minute);

                } else {
                    clock.setMinute(minute);

                }

                if (clocktime == -1) {
                    clocktime = 3;
                    clock.setClocktime(clocktime);
                } else {
                    clock.setClocktime(clocktime);

                }
                if (volume == -1) {
                    volume = 0;
                    clock.setVolume(volume);

                } else {
                    clock.setVolume(volume);

                }

                if (music_name == null) {

                    clock.setMusic("非常有趣的闹钟");
                    clock.setMusic_slid(R.raw.xl1);
                } else {
                    clock.setMusic(music_name);

                    if (music_path == null) {
                        clock.setMusic_slid(rwenjian);
                    } else {
                        clock.setBendi_music(music_path);
                    }

                }

                clock.setClocktype(Clock.clock_open);
                clock.setShock(shock);
                clock.save();
                setResult(rcode, intent);
                Intent intent1 = new Intent(Add_Clock.this, MyServicer.class);
                getApplicationContext().bindService(intent1, conn, Context.BIND_AUTO_CREATE);

                LocalBroadcastManager.getInstance(Add_Clock.this).sendBroadcast(new Intent("com.auto98.cccc"));
                finish();

            }
        });

        dialogs.show();

    }

    @Override
    public void repeatOk(String chonfuValue) {

        // An empty selection is stored as 不重复, the same text the save paths use when week_str is
        // empty.
        if (TextUtils.isEmpty(chonfuValue)) {
            week_str = "不重复";
        } else {
            week_str = chonfuValue;
        }
    }

    @Override
    public void GetEditName(String name) {

        //将名字填写到闹钟名称编辑框
        if (TextUtils.isEmpty(name)) {
            // An empty name falls back to 闹钟, the same default the save paths use for an empty
            // field.
            editText.setText("闹钟");
        } else {
            editText.setText(name);
        }
    }


    @Override
    public void getSoundValue(int slectValue) {

        // Only 3, 5 and 10 are handled. Any other value leaves clocktime and time_str unchanged,
        // and the label is rewritten with the previous time_str, which is empty before the first
        // valid choice.
        if (slectValue == 3) {
            time_str = "3分钟";
            clocktime = 3;
        } else if (slectValue == 5) {
            time_str = "5分钟";
            clocktime = 5;
        } else if (slectValue == 10) {
            time_str = "10分钟";
            clocktime = 10;
        }
        text_time.setText(time_str);
    }

    @Override
    public void getIntervalValue(int slectValue) {

        // Only 0, 10, 30 and 60 are handled. Example: 30 sets volume to 30, which startClock later
        // receives, and the label becomes 30分钟; any other value keeps the previous volume and
        // label text.
        if (slectValue == 0) {
            volume = 0;
            jiange_str = "关闭";
        } else if (slectValue == 10) {
            volume = 10;
            jiange_str = "10分钟";
        } else if (slectValue == 30) {
            volume = 30;
            jiange_str = "30分钟";
        } else if (slectValue == 60) {
            volume = 60;
            jiange_str = "60分钟";
        }
        text_jiange.setText(jiange_str);
    }
}
