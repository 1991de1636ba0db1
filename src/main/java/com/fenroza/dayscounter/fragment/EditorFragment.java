/*
 * Creates or edits one counter or countdown event, keeping its date and time in an EventModel as
 * UTC fields plus a time zone ID, and showing them in that zone. The user can set the moment with
 * date and time pickers, or in manual mode type days, hours and minutes from now with a status
 * spinner for direction. Every handler first changes the shared model and then redraws through the
 * set*View methods. manualChange turns the typed offset back into a UTC moment, and setManualView
 * does the reverse. When editing, a CursorLoader reads the row by id and onLoadFinished fills the
 * form once. save and delete write through CountersProvider, and gone leaves the screen.
 */
package com.fenroza.dayscounter.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.fenroza.dayscounter.R;
import com.fenroza.dayscounter.TimeUtils;
import com.fenroza.dayscounter.activity.MainActivity;
import com.fenroza.dayscounter.activity.SwitchDetailFragment;
import com.fenroza.dayscounter.contentprovider.CountersProvider;
import com.fenroza.dayscounter.data.EventModel;
import com.fenroza.dayscounter.dialog.DatePickerDialogFragment;
import com.fenroza.dayscounter.dialog.TimePickerDialogFragment;
import com.fenroza.dayscounter.dialog.TimeZonesDialogFragment;
import com.fenroza.dayscounter.fragmentactivity.ItemsFragmentActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A fragment for creating or editing an event.
 */

public class EditorFragment extends Fragment
        implements DatePickerDialog.OnDateSetListener,
         TimePickerDialog.OnTimeSetListener,
          LoaderManager.LoaderCallbacks<Cursor>, TimeZonesDialogFragment.TimeZonesDialogFragmentListener  {

  public static final String TAG = EditorFragment.class.getName();

  private ImageButton mDeleteB;
  private TextView mTitleTV;

  private EditText mNameET;

  private RadioButton mCounterRB;
  private RadioButton mCountdownRB;
  private RadioButton mDateRB;
  private RadioButton mManualRB;

  private View mLine0;
  private View mLine1;

  private TextView mDateTV;

  private TextView mTimeTV;

  private TextView mTodayDateTV;
  private TextView mNowTimeTV;

  private Spinner mStatusSPINNER;
  /**
   * Status spinner adapters, one per event type; setManualView puts the counter one on the spinner
   * for type 1 and the countdown one otherwise.
   */
  ArrayAdapter<CharSequence> mAdapterCountdown, mAdapterCounter;

  private Switch mAutoTimeZoneSWITCH;
  private TextView mCurrentTimeZone;

  private TextView mSetToZeroTV;
  private Switch mAddOverSWITCH;

  /**
   * Confirmation dialog built in onCreateView; its positive button calls delete(), which then
   * leaves the editor through gone().
   */
  AlertDialog mDeleteDialog;

  private EditText mDaysET;
  private TextView mLabelDaysTV;

  private EditText mHoursET;
  private TextView mLabelHoursTV;

  private EditText mMinsET;
  private TextView mLabelMinsTV;

  /**
   * Minute-tick receiver, created and registered in onResume, unregistered and set to null in
   * onPause.
   */
  private BroadcastReceiver mBroadcastReceiver;

  /**
   * Made false by setManualView just before it sets the selection, so the next onItemSelected
   * callback leaves the model alone; the listener then makes it true again.
   */
  private boolean mIsUserSelection;
  /**
   * True while setManualView writes the offset fields, so their text watchers do not call
   * manualChange back on text the code wrote itself.
   */
  private boolean mIsPresenterSet;

  /**
   * Read from a boolean resource; gone() uses it to pick between swapping the detail pane and
   * finishing the activity.
   */
  private boolean mIsDualPane;

  // Id of the current record. Used to retrieve event data from the database.
  private long mId;

  // Sets true when input method is manual. False otherwise.
  private boolean mSetManually;

  // True if this is an edit event, false if it's a new one.
  private boolean mEdit;

  // Set to true once the event data has been loaded while editing.
  // Used to prevent resetting views when the loader delivers data again.
  private boolean mSetOnce = false;

  /**
   * State shared by every handler: the event type (1 counter, 0 countdown), date and time fields
   * in UTC, and a zone ID in which "USE_CURRENT_TIME_ZONE" stands for the device's default zone.
   */
  private EventModel mEventModel;

  /**
   * Keys shared by the creation arguments and the saved instance state.
   */
  public static final String ARG_ID = "ARG_ID";
  public static final String ARG_EDIT = "ARG_EDIT";
  public static final String ARG_EVENT_TYPE = "ARG_EVENT_TYPE";
  public static final String ARG_DATA = "ARG_DATA";
  public static final String ARG_SET_MANUALLY = "ARG_SET_MANUALLY";


  /**
   * Restored state wins over arguments, so edits not yet saved survive recreation. With neither,
   * the editor starts a new counter (type 1), timed at the current UTC minute, with the automatic
   * time zone.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    if (savedInstanceState!=null)
    {
      // Set values and restore state.
      mEdit = savedInstanceState.getBoolean(ARG_EDIT,false);
      mEventModel = savedInstanceState.getParcelable(ARG_DATA);
      mId = savedInstanceState.getLong(ARG_ID, -1);
      // The "setonce" literal must match the key in onSaveInstanceState; restoring it stops a
      // reloaded cursor from overwriting the restored model.
      mSetOnce = savedInstanceState.getBoolean("setonce");
      mSetManually = savedInstanceState.getBoolean(ARG_SET_MANUALLY,false);
    }
    else
    {
      // Retrieve data from arguments.
      // Values are in UTC.
      Bundle args = getArguments();

      int eventType;

      if(args != null)
      {
        mEdit = args.getBoolean(ARG_EDIT, false);
        mId = args.getLong(ARG_ID, -1);
        // Missing type defaults to 1, the counter type checked by mCounterRB below.
        eventType = args.getInt(ARG_EVENT_TYPE, 1);
        mSetManually = args.getBoolean(ARG_SET_MANUALLY,false);
      }
      else
      {
        // If no arguments, then this should be a new event.
        mEdit = false;
        mId = -1;
        eventType = 1;
        mSetManually = false;
      }

      // Starting point for a new event; seconds are dropped because the model holds only year down
      // to minute.
      DateTime dateTime = DateTime.now(DateTimeZone.UTC);

      mEventModel = new EventModel(eventType,
              dateTime.getYear(),
              dateTime.getMonthOfYear(),
              dateTime.getDayOfMonth(),
              dateTime.getHourOfDay(),
              dateTime.getMinuteOfHour(),
              "USE_CURRENT_TIME_ZONE");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Writes every value that onCreate reads back, including the whole model as a Parcelable.
    outState.putBoolean(ARG_EDIT,mEdit);
    outState.putLong(ARG_ID,mId);
    outState.putBoolean(ARG_SET_MANUALLY,mSetManually);
    outState.putParcelable(ARG_DATA, mEventModel);
    outState.putBoolean("setonce",mSetOnce);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState)
  {
    super.onViewStateRestored(savedInstanceState);
  }

  /**
   * Finds the views, builds the delete dialog, wires the listeners, then fills the views from the
   * model unless an edit is still waiting for its row.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment.
    ViewGroup view = (ViewGroup)inflater.inflate(R.layout.event_edit, container, false);

    // Get layout settings
    mIsDualPane = getResources().getBoolean(R.bool.has_two_panes);

    // Views.
    mDeleteB = view.findViewById(R.id.delete_button);
    mTitleTV = view.findViewById(R.id.title_tv);
    mNameET = view.findViewById(R.id.name_et);
    mCounterRB = view.findViewById(R.id.counter_rb);
    mCountdownRB = view.findViewById(R.id.countdown_rb);
    mDateRB = view.findViewById(R.id.date_rb);
    mManualRB = view.findViewById(R.id.manual_rb);
    mLine0 = view.findViewById(R.id.line0);
    mLine1 = view.findViewById(R.id.line1);
    mDateTV = view.findViewById(R.id.date_tv);
    mTodayDateTV = view.findViewById(R.id.today_date_tv);
    mTimeTV = view.findViewById(R.id.time_tv);
    mNowTimeTV = view.findViewById(R.id.now_time_tv);
    mStatusSPINNER = view.findViewById(R.id.status_spinner);
    mDaysET = view.findViewById(R.id.days_tv);
    mLabelDaysTV = view.findViewById(R.id.label_days_tv);
    mHoursET = view.findViewById(R.id.hours_tv);
    mLabelHoursTV = view.findViewById(R.id.label_hours_tv);
    mMinsET = view.findViewById(R.id.mins_tv);
    mLabelMinsTV = view.findViewById(R.id.label_mins_tv);
    mAutoTimeZoneSWITCH = view.findViewById(R.id.auto_timezone_switch);
    mCurrentTimeZone = view.findViewById(R.id.current_timezone);
    mSetToZeroTV = view.findViewById(R.id.set_to_zero_tv);
    mAddOverSWITCH = view.findViewById(R.id.add_over_switch);

    // Delete event dialog.
    mDeleteDialog = new AlertDialog.Builder(getActivity()).create();
    mDeleteDialog.setTitle(getActivity().getResources().getString(R.string.title_delete_event_dialog));
    mDeleteDialog.setMessage(getActivity().getResources().getString(R.string.message_delete_event_dialog));
    mDeleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        mDeleteDialog.dismiss();
      }
    });

    mDeleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        delete();
      }
    });

    // Icon.
    Drawable icon = ContextCompat.getDrawable(getActivity(),R.drawable.ic_delete_grey600_48dp).mutate();
    icon = DrawableCompat.wrap(icon);
    DrawableCompat.setTintList(icon, ContextCompat.getColorStateList(getActivity(),R.color.image_button_def));
    DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_ATOP);
    mDeleteB.setImageDrawable(icon);
    mDeleteDialog.setIcon(icon);

    mNameET.setImeOptions(EditorInfo.IME_ACTION_DONE);

    // Spinner selections count as user selections unless set by setManualView().
    mIsUserSelection = true;
    // Lets typed text in the offset fields reach manualChange.
    mIsPresenterSet = false;

    mSetToZeroTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Puts the event at the current UTC minute, so the offset fields are rewritten as zeros.
        DateTime now = DateTime.now(DateTimeZone.UTC);
        mEventModel.setDateUTC(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        mEventModel.setTime24Format(now.getHourOfDay(), now.getMinuteOfHour());
        setManualView();
        setDateView();
        setTimeView();
      }
    });

    mDateRB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        changeInputMethod(false);
        // The other mode button is unchecked by hand so only one input mode shows as chosen.
        mManualRB.setChecked(false);
      }
    });

    mManualRB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        changeInputMethod(true);
        mDateRB.setChecked(false);
      }
    });

    mDeleteB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mDeleteDialog.show();
      }
    });

    mTodayDateTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Moves the event to today's UTC date and keeps the stored time of day.
        DateTime now = DateTime.now(DateTimeZone.UTC);
        mEventModel.setDateUTC(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        setDateView();
        setManualView();
      }
    });

    mNowTimeTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DateTime now = DateTime.now(DateTimeZone.UTC);
        mEventModel.setTime24Format(now.getHourOfDay(), now.getMinuteOfHour());
        setTimeView();
        setManualView();
      }
    });

    mCounterRB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Type 1 is counter and 0 is countdown; setManualView then swaps the spinner adapter to
        // match.
        mEventModel.setType(1);
        setTypeView();
        setManualView();
      }
    });

    mCountdownRB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mEventModel.setType(0);
        setTypeView();
        setManualView();
      }
    });

    mDateTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        launchDatePicker();
      }
    });

    mTimeTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        launchTimePicker();
      }
    });

    mCurrentTimeZone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        launchTimeZonePicker();
      }
    });

    mAutoTimeZoneSWITCH.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean autoTimeZone = mAutoTimeZoneSWITCH.isChecked();
        mCurrentTimeZone.setEnabled(!autoTimeZone);

        // Switching to automatic stores the sentinel ID; switching it off pins the device's
        // current zone. The UTC fields stay unchanged, so only the shown wall-clock values can
        // move.
        if (autoTimeZone)
            mEventModel.setTimeZone("USE_CURRENT_TIME_ZONE");
        else
            mEventModel.setTimeZone(TimeZone.getDefault().getID());

        setDateView();
        setTimeView();
        setManualView();
        setTimeZoneView();
      }
    });

    mDaysET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Every keystroke updates the model with typing set to true, which skips padding and, if
        // carrying over is on, returns before any change.
        if(!mIsPresenterSet)
          manualChange(true);
      }
    });

    mDaysET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG,"hasFocus "+Boolean.toString(hasFocus));
        // Leaving the field runs manualChange(false), which pads and carries or clamps the values
        // and then rewrites the fields.
        if(!hasFocus)
          manualChange(false);
      }
    });

    mDaysET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done hides the keyboard and clears focus, and losing focus fires the listener above that
        // normalises the field. Returning false keeps the default handling.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
          v.clearFocus();
        }
        return false;
      }
    });

    mHoursET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Same behaviour as the days field: update while typing unless setManualView is writing.
        if(!mIsPresenterSet)
          manualChange(true);
      }
    });

    mHoursET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Normalises the hours once the field loses focus.
        if(!hasFocus)
          manualChange(false);
      }
    });

    mHoursET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
          v.clearFocus();
        }
        return false;
      }
    });

    mMinsET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Same handling for minutes.
        if(!mIsPresenterSet)
          manualChange(true);
      }
    });

    mMinsET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Normalises the minutes once the field loses focus.
        if(!hasFocus)
         manualChange(false);
      }
    });

    mMinsET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
          v.clearFocus();
        }
        return false;
      }
    });

    mStatusSPINNER.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 means on-going. Only a user's choice reaches the model; a selection made by
        // setManualView is skipped once and the flag then returns to true.
        if(mIsUserSelection)
        {
          boolean onGoing = (pos == 0);
          mEventModel.switchOnGoing(onGoing);
          setTimeView();
          setDateView();
        }

        mIsUserSelection = true;
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // Set input method.
    mManualRB.setChecked(mSetManually);
    mDateRB.setChecked(!mSetManually);

    // Enable manual input only if manual is selected.
    enableManualInput(mSetManually);

    // Enable date/time pickers unless manual input is selected.
    enableDateAndTimePickerInput(!mSetManually);

    // The type radios follow the model, which may come from restored state.
    mCounterRB.setChecked(mEventModel.getEventType()==1);
    mCountdownRB.setChecked(mEventModel.getEventType()==0);

    // The adapters must exist before setManualView runs below, because it puts one of them on the
    // spinner.
    mAdapterCounter = ArrayAdapter.createFromResource(getActivity(),
            R.array.event_status_counter, R.layout.simple_spinner_item);
    mAdapterCounter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    mAdapterCountdown = ArrayAdapter.createFromResource(getActivity(),
            R.array.event_status_countdown, R.layout.simple_spinner_item);
    mAdapterCountdown.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    // If editing and the event hasn't been loaded yet.
    if(mEdit && savedInstanceState==null)
    {
      // Keep the content hidden until onLoadFinished fills in the event data.
      view.findViewById(R.id.scrollview).setVisibility(View.INVISIBLE);
    }
    else
    {
      // Draws every view from the model, whether it was freshly built or restored.
      setDateView();
      setTimeView();
      setManualView();
      setTimeZoneView();
      setTypeView();

      // The sentinel ID means automatic zone, so the manual zone picker is disabled.
      boolean autoTimeZone = mEventModel.getTimeZoneID().equals("USE_CURRENT_TIME_ZONE");
      mCurrentTimeZone.setEnabled(!autoTimeZone);
      mAutoTimeZoneSWITCH.setChecked(autoTimeZone);
    }

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // Only an edit starts loader 0 to read its row; a new event keeps the model built in onCreate.
    if(mEdit)
    {
      // Init loader to retrieve data from db.
      getLoaderManager().initLoader(0, null, this);
      getActivity().setTitle(getActivity().getString(R.string.edit_title));
      mTitleTV.setText(getActivity().getString(R.string.edit_title));

    }
    else
    {
      getActivity().setTitle(getActivity().getString(R.string.create_title));
      mTitleTV.setText(getActivity().getString(R.string.create_title));
    }

    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();

    // ACTION_TIME_TICK arrives once a minute while registered. In manual mode the model's
    // addMinute is called and the date and time are redrawn. In date mode the event stays fixed
    // and the offset fields are recomputed against the new now.
    mBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0 )
        {
          if(mManualRB.isChecked())
          {
            Log.d("tick","manual");
            mEventModel.addMinute();
            setDateView();
            setTimeView();
          }
          else
          {
            setManualView();
            Log.d("tick","date");
          }
        }
      }
    };
    getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
  }

  @Override
  public void onPause() {
    super.onPause();

    // unregisterReceiver throws IllegalArgumentException for a receiver it does not hold, which is
    // swallowed here; nulling the field keeps a second pause from trying again.
    if (mBroadcastReceiver != null) {
      try {
        getActivity().unregisterReceiver(mBroadcastReceiver);
      } catch (IllegalArgumentException e) {}
      mBroadcastReceiver = null;
    }
  }

  /** Retrieves a new instance with updated time based on event model.
   *
   * @return Returns an instance of {@link DateTime}
   */
  private DateTime getDateTimeWithZone()
  {
    // Builds the instant from the UTC fields, then withZone keeps that instant and changes only
    // the zone, so the getters return wall-clock fields in the event's zone. Example: 23:30 UTC in
    // a zone at UTC+2 reads as 01:30 on the next day. The now() value only supplies an object; all
    // its fields are replaced.
    return DateTime.now(DateTimeZone.UTC)
            .withDate(mEventModel.getYear(), mEventModel.getMonthOfYear(), mEventModel.getDayOfMonth())
            .withTime(mEventModel.getHourOfDay(), mEventModel.getMinuteOfHour(), 0, 0)
            .withZone(mEventModel.getTimeZoneID().equals("USE_CURRENT_TIME_ZONE")?DateTimeZone.getDefault():DateTimeZone.forID(mEventModel.getTimeZoneID()));
  }

  /** Retrieves a new instance with updated time based on the provided time.
   *
   * @param year The year of date
   * @param month The month of date
   * @param day The day of date
   * @param hour The hour of time
   * @param minute The minute of time
   * @return Returns an instance of {@link DateTime}
   */
  private DateTime getNewUTCDateTime(int year, int month, int day, int hour, int minute)
  {
    // Inverse of getDateTimeWithZone: reads the given fields as wall-clock time in the event's
    // zone, then converts to UTC. Example: 01:30 in a zone at UTC+2 gives 23:30 UTC on the
    // previous day.
    return DateTime.now(mEventModel.getTimeZoneID().equals("USE_CURRENT_TIME_ZONE")?DateTimeZone.getDefault():DateTimeZone.forID(mEventModel.getTimeZoneID()))
            .withDate(year, month, day)
            .withTime(hour, minute, 0, 0)
            .withZone(DateTimeZone.UTC);
  }

  /**
   * Shows the time picker dialog
   */
  protected void launchTimePicker()
  {
    DateTime dateTime = getDateTimeWithZone();

    // The picker gets local hour and minute and returns its result to onTimeSet through the target
    // fragment.
    TimePickerDialogFragment timePickerFragment = TimePickerDialogFragment.newInstance(dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
    timePickerFragment.setTargetFragment(EditorFragment.this, 0);
    timePickerFragment.show(getFragmentManager(), "timepicker");
  }

    /**
     * Shows the date picker dialog
     */
    protected void launchDatePicker()
    {
      DateTime dateTime = getDateTimeWithZone();

      // DatePicker months count from zero, so one is subtracted here and onDateSet adds it back.
      DatePickerDialogFragment datePickerFragment = DatePickerDialogFragment.newInstance(dateTime.getYear(), dateTime.getMonthOfYear()-1, dateTime.getDayOfMonth());
      datePickerFragment.setTargetFragment(EditorFragment.this, 0);
      datePickerFragment.show(getFragmentManager(), "datepicker");
    }

    /**
     * Shows the time zone picker
     */
    protected void launchTimeZonePicker() {
      FragmentManager fm = getFragmentManager();
      TimeZonesDialogFragment timeZonesDialogFragment = new TimeZonesDialogFragment();
      timeZonesDialogFragment.setTargetFragment(EditorFragment.this, 0);
      timeZonesDialogFragment.show(fm, TimeZonesDialogFragment.TAG);
    }

  /**
   * Listens to the time picker click listener
   */
  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

    DateTime dateTime = getDateTimeWithZone();

    // Keeps the local date, puts in the picked local time, and converts back to UTC.
    DateTime newUTCDateTime = getNewUTCDateTime(dateTime.getYear(),dateTime.getMonthOfYear(),dateTime.getDayOfMonth(),hourOfDay,minute);

    // The UTC date is stored too, as the picked time may fall on another date in UTC.
    mEventModel.setDateUTC(newUTCDateTime.getYear(),newUTCDateTime.getMonthOfYear(),newUTCDateTime.getDayOfMonth());
    mEventModel.setTime24Format(newUTCDateTime.getHourOfDay(),newUTCDateTime.getMinuteOfHour());

    setTimeView();
    setManualView();
  }

  /**
   * Listens to the date picker click listener
   */
  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    DateTime dateTime = getDateTimeWithZone();

    // Keeps the local time of day with the picked local date; monthOfYear comes back zero-based,
    // so one is added.
    DateTime newUTCDateTime = getNewUTCDateTime(year, monthOfYear+1, dayOfMonth, dateTime.getHourOfDay(), dateTime.getMinuteOfHour());

    mEventModel.setDateUTC(newUTCDateTime.getYear(),newUTCDateTime.getMonthOfYear(),newUTCDateTime.getDayOfMonth());
    mEventModel.setTime24Format(newUTCDateTime.getHourOfDay(),newUTCDateTime.getMinuteOfHour());

    setDateView();
    setManualView();
  }

  @Override
  public void OnTimeZoneSelected(String timeZone) {

    // Only the zone ID changes and the UTC fields stay, so the stored instant and the offset from
    // now stay the same while the shown date and time shift.
    mEventModel.setTimeZone(timeZone);

    setTimeZoneView();
    setDateView();
    setTimeView();
    setManualView();
  }

  private ContentValues retrieveValues()
  {
    // Content values to be inserted.
    ContentValues values = new ContentValues();

    // Name and type.
    values.put("type", String.valueOf(mEventModel.getEventType()==1));
    String name = mNameET.getText().toString();
    if (name.length() > 0)
      values.put("name", name);
    else
      values.put("name", mNameET.getHint().toString());

    values.put("time_zone", mEventModel.getTimeZoneID());

    DateTime dateTime = new DateTime(
            mEventModel.getYear(),
            mEventModel.getMonthOfYear(),
            mEventModel.getDayOfMonth(),
            mEventModel.getHourOfDay(),
            mEventModel.getMinuteOfHour(),
            0,0,
            DateTimeZone.UTC);

    // Stored as text with a "+0000" offset because the DateTime is in UTC; onLoadFinished parses
    // the same pattern, so the two must stay in step.
    values.put("date", dateTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));

    Log.d(TAG, dateTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));

    return values;
  }

  public boolean save()
  {
    // Commits whatever the offset fields hold into the model before the values are read.
    manualChange(false);

    boolean success;

    if(mEdit)
    {
      // Update selected event record.
      Uri uri = ContentUris.withAppendedId(CountersProvider.CONTENT_URI, mId);

      int rowsUpdated = getActivity().getContentResolver().update(
              uri,
              retrieveValues(),
              null,
              null);

      // An update counts as success when exactly one row changed.
      success = rowsUpdated == 1;
    }
    else
    {
      // Insert and get the row id.
      Uri uri = getActivity().getContentResolver().insert(
              CountersProvider.CONTENT_URI,
              retrieveValues());

      // An insert counts as success when the returned URI carries an id of zero or more.
      success = ContentUris.parseId(uri) >= 0;

    }

    return success;
  }

  /**
   * Deletes item.
   */
  private void delete() {
    // Deletes by matching _id against the row id passed as a selection argument, on the table URI.
    String selection = "_id LIKE ?";
    String[] selectionArgs = {Long.toString(mId)};

    int countRowsDeleted = getActivity().getContentResolver().delete(
            CountersProvider.CONTENT_URI,
            selection,
            selectionArgs
    );

    if (countRowsDeleted == 1)
    {
      // If number of records deleted is one, the event got deleted normally.
      Toast.makeText(getActivity().getApplication(), "Event deleted.", Toast.LENGTH_SHORT).show();
    }
    else
    {
      // For some reason, event was not deleted.
      Log.e(TAG, "Failed to delete event. Return value for delete() is " + countRowsDeleted);
    }

    // The editor is left whether or not the row was deleted.
    gone();
  }

  public void gone() {

    // The posted Runnable runs after the current call returns, so the pane switch is not made from
    // inside a dialog click or loader callback. Single-pane mode starts the list activity and
    // finishes this one instead.
    if (mIsDualPane) {
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          ((SwitchDetailFragment) getActivity()).switchDetailFragment(MainActivity.TABLET_RIGHT_PANE.LIST_ONLY, null);
        }
      });
    } else {
      Intent intent = new Intent();
      intent.setClass(getActivity(), ItemsFragmentActivity.class);
      getActivity().startActivity(intent);
      getActivity().finish();
    }
  }

  public void cancel()
  {
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {

    String[] values = new String[]{"name",
            "time_zone",
            "date",
            "type"};

    // Reads the four stored columns from the single-row URI for mId.
    return new CursorLoader(getActivity(),
            ContentUris.withAppendedId(CountersProvider.CONTENT_URI, mId),
            values,
            null,
            null,
            null
    );
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    // No row, for example after a delete, closes the editor.
    if (data == null || !data.moveToFirst()) {
      // If no data loaded, exit editor.
      gone();
    } else {
      // The loader can deliver again, after a content change or recreation; mSetOnce limits
      // filling the form to the first delivery, so later edits are not overwritten.
      if(!mSetOnce)
      {
        mSetOnce = true;

        String name = data.getString(data.getColumnIndexOrThrow("name"));
        mNameET.setText(name);

        // "true" becomes type 1 (counter) and anything else becomes 0 (countdown).
        int eventType = Boolean.parseBoolean(data.getString(data.getColumnIndexOrThrow("type"))) ? 1 : 0;
        mEventModel.setType(eventType);
        mCounterRB.setChecked(eventType != 0);
        mCountdownRB.setChecked(eventType == 0);

        // Get time zone id.
        String timeZoneID = data.getString(data.getColumnIndexOrThrow("time_zone"));
        mEventModel.setTimeZone(timeZoneID);

        // Is the time zone automatic?
        boolean autoTimeZone = timeZoneID.contentEquals("USE_CURRENT_TIME_ZONE");
        mAutoTimeZoneSWITCH.setChecked(autoTimeZone);
        mCurrentTimeZone.setEnabled(!autoTimeZone);

        // Parse and set date.
        String dateInUTC = data.getString(data.getColumnIndexOrThrow("date"));
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(DateTimeZone.UTC);
        // The current UTC time is the fallback if the stored text fails to parse; the error is
        // only logged.
        DateTime dateTime = new DateTime(DateTimeZone.UTC);
        try {
          dateTime = dateTimeFormatter.parseDateTime(dateInUTC);
        } catch (Exception e) {
          Log.e(TAG,e.getMessage());
        }

        // Set the date time in to the event model.
        mEventModel.setDateUTC(dateTime.getYear(),dateTime.getMonthOfYear(),dateTime.getDayOfMonth());
        mEventModel.setTime24Format(dateTime.getHourOfDay(), dateTime.getMinuteOfHour());

        setTypeView();
        setDateView();
        setTimeView();
        setManualView();
        setTimeZoneView();

        // Reveals the content hidden in onCreateView now that it holds the event.
        getView().findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader)
  {
  }

  /**
   * Retrieves a calendar object using the date time of current event in UTC.
   *
   * @return Returns an instance of {@link Calendar}
   */
  private Calendar getCalendar()
  {
    // UTC calendar set to the model's fields. Seconds and milliseconds keep the values from the
    // moment of the call; the callers format only a long date or a time.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(DateTimeZone.UTC.getID()));
    calendar.set(Calendar.YEAR,mEventModel.getYear());
    calendar.set(Calendar.MONTH,mEventModel.getMonthOfYear()-1);
    calendar.set(Calendar.DAY_OF_MONTH,mEventModel.getDayOfMonth());
    calendar.set(Calendar.HOUR_OF_DAY,mEventModel.getHourOfDay());
    calendar.set(Calendar.MINUTE,mEventModel.getMinuteOfHour());
    return calendar;
  }

  /**
   * Displays the date in text view based on the time zone set.
   */
  private void setDateView()
  {
    // Returns early when the fragment has no activity, since the formatter needs a context; the
    // UTC instant is then shown in the event's zone.
    if(getActivity()==null)
      return;

    if(mDateTV!=null)
    {
      Date date = getCalendar().getTime();
      TimeZone timeZone = TimeUtils.getTimeZoneFromString(mEventModel.getTimeZoneID());
      DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(getActivity());
      dateFormat.setTimeZone(timeZone);
      mDateTV.setText(dateFormat.format(date));
    }
  }

  /**
   * Displays the time in text view based on the time zone set.
   */
  private void setTimeView()
  {
    // Same as setDateView, with the locale's time format.
    if(getActivity()==null)
      return;

    if(mTimeTV!=null)
    {
      Date date = getCalendar().getTime();
      TimeZone timeZone = TimeUtils.getTimeZoneFromString(mEventModel.getTimeZoneID());
      DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
      dateFormat.setTimeZone(timeZone);
      mTimeTV.setText(dateFormat.format(date));
    }
  }

  /**
   * Displays the time zone in text view
   */
  private void setTimeZoneView()
  {
    if(mCurrentTimeZone!=null)
    {
      // The sentinel maps to the device's current default zone for display.
      TimeZone localTimeZone = TimeZone.getTimeZone(mEventModel.getTimeZoneID().equals("USE_CURRENT_TIME_ZONE")?TimeZone.getDefault().getID():mEventModel.getTimeZoneID());
      String timeZoneText = TimeUtils.getTimeZoneText(localTimeZone);
      mCurrentTimeZone.setText(timeZoneText);
    }
  }

  /**
   * Changes the hint for type.
   */
  private void setTypeView()
  {
    // The hint names the event type and also serves as the default name in retrieveValues.
    if(mNameET!=null)
      mNameET.setHint(mEventModel.getEventType() == 1 ? getActivity().getString(R.string.hint_counter) : getActivity().getString(R.string.hint_countdown));
  }

  /**
   * Manually sets days, hours , minutes and status.
   */
  private void setManualView()
  {
    // Used to prevent the text watchers from triggering manualChange.
    mIsPresenterSet = true;

    // Offset from the event to now with both at whole minutes. dayTime has no months or weeks, so
    // days can go past 30. Example: event 1 day 2 hours 5 minutes ago gives "01", "02", "05".
    // Absolute values are shown; the spinner carries the direction.
    DateTime currentDateTime = DateTime.now(DateTimeZone.UTC).withSecondOfMinute(0).withMillisOfSecond(0);
    DateTime eventDateTime = new DateTime(
            mEventModel.getYear(),
            mEventModel.getMonthOfYear(),
            mEventModel.getDayOfMonth(),
            mEventModel.getHourOfDay(),
            mEventModel.getMinuteOfHour(),
            0,0, // Seconds and milliseconds.
            DateTimeZone.UTC); // Event date is in UTC.

    // Positive if the event is in the past, negative if it's still in the future.
    Period period = new Period(eventDateTime,currentDateTime,PeriodType.dayTime());

    if(mDaysET!=null)
      mDaysET.setText(String.format(Locale.getDefault(),"%02d",Math.abs(period.getDays())));

    if(mHoursET!=null)
      mHoursET.setText(String.format(Locale.getDefault(),"%02d",Math.abs(period.getHours())));

    if(mMinsET!=null)
      mMinsET.setText(String.format(Locale.getDefault(),"%02d",Math.abs(period.getMinutes())));

    // Setting the adapter and selection can fire onItemSelected, so mIsUserSelection is cleared
    // first to keep the callback from changing the model.
    mStatusSPINNER.setAdapter(mEventModel.getEventType()==1? mAdapterCounter : mAdapterCountdown);
    mIsUserSelection = false;
    if (mEventModel.isOnGoing())
      mStatusSPINNER.setSelection(0);
    else
      mStatusSPINNER.setSelection(1);

    // Text and selection are written, so typed input drives manualChange again.
    mIsPresenterSet = false;
  }

  public long getRowId()
  {
    return mId;
  }

  /**
   * Turns the manual offset controls on or off together; changeInputMethod pairs it with the
   * opposite call for the pickers.
   */
  private void enableManualInput(boolean enable)
  {
    mLine1.setEnabled(enable);
    mDaysET.setEnabled(enable);
    mHoursET.setEnabled(enable);
    mMinsET.setEnabled(enable);
    mStatusSPINNER.setEnabled(enable);
    mSetToZeroTV.setEnabled(enable);
    mAddOverSWITCH.setEnabled(enable);
  }

  private void enableDateAndTimePickerInput(boolean enable)
  {
    mLine0.setEnabled(enable);
    mDateTV.setEnabled(enable);
    mTodayDateTV.setEnabled(enable);
    mTimeTV.setEnabled(enable);
    mNowTimeTV.setEnabled(enable);
  }

  private void changeInputMethod(boolean manual)
  {
    // Kept in mSetManually so onSaveInstanceState can restore the mode.
    mSetManually = manual;
    enableManualInput(manual);
    enableDateAndTimePickerInput(!manual);
  }

  private void manualChange(boolean typing)
  {
    // Parses days, hours and minutes; an empty field counts as 0. With typing false, a field
    // shorter than two characters, or a zero-padded one such as "007" days or "005" hours, sets
    // normalise so the fields get rewritten.
    String sDays = mDaysET.getEditableText().toString();
    int daysLength = sDays.length();
    int days;

    boolean normalise = daysLength < 2 && !typing;

    if (daysLength < 1)
    {
      days = 0;
    }
    else
    {
      days = Integer.MAX_VALUE;

      try
      {
        // A parse failure leaves Integer.MAX_VALUE and forces a rewrite.
        days = Integer.parseInt(sDays);
      }
      catch (NumberFormatException e)
      {
        // This could happen when trying to enter number greater than Integer.MAX_VALUE.
        normalise = true;
      }

      if (daysLength > 2 && !typing && sDays.charAt(0)=='0')
        normalise = true;
    }

    String sHours = mHoursET.getEditableText().toString();
    int hoursLength = sHours.length();
    int hours;

    if (hoursLength < 2 && !typing)
      normalise = true;

    if (hoursLength < 1)
    {
      hours = 0;
    }
    else
    {
      hours = Integer.MAX_VALUE;

      try
      {
        hours = Integer.parseInt(sHours);
      }
      catch (NumberFormatException e)
      {
        normalise = true;
      }

      if (hoursLength > 2 && !typing && hours < 100)
        normalise = true;
    }

    String sMinutes = mMinsET.getEditableText().toString();
    int minutesLength = sMinutes.length();
    int minutes;

    if (minutesLength < 2 && !typing)
      normalise = true;

    if (minutesLength < 1)
    {
      minutes = 0;
    }
    else
    {
      minutes = Integer.MAX_VALUE;

      try
      {
        minutes = Integer.parseInt(sMinutes);
      }
      catch (NumberFormatException e)
      {
        normalise = true;
      }

      if (minutesLength > 2 && !typing && minutes < 100)
        normalise = true;
    }

    boolean add = mAddOverSWITCH.isChecked();

    // While typing with carrying over on, nothing changes until focus is lost or save runs.
    if (add && typing)
      return;

    if (add)
    {
      // Carrying over moves minutes into hours and hours into days. Example: 0 days, 25 hours, 90
      // minutes gives 26 hours and 30 minutes, then 1 day, 2 hours, 30 minutes.
      if (minutes > 59)
      {
        hours += (minutes / 60);
        minutes = minutes % 60;
        normalise = true;
      }

      if (hours > 23)
      {
        days += (hours / 24);
        hours = hours % 24;
        normalise = true;
      }
    }
    else
    {
      // Without carrying over, values are clamped. Example: 75 minutes becomes 59 and 30 hours
      // becomes 23.
      if (minutes > 59) {
        minutes = 59;
        normalise = true;
      }

      if (hours > 23) {
        hours = 23;
        normalise = true;
      }
    }

    Period period = Period.ZERO
            .withPeriodType(PeriodType.dayTime())
            .withDays(days)
            .withHours(hours)
            .withMinutes(minutes);

    // Note: Event date always stricted to UTC.
    // Don't forget to zero seconds and milliseconds.
    DateTime currentDateTime = DateTime.now(DateTimeZone.UTC).withSecondOfMinute(0).withMillisOfSecond(0);
    // Spinner position 0 is on-going. A counter at position 0 lies in the past (now minus the
    // offset); a countdown at position 0 lies in the future (now plus the offset). Position 1
    // reverses each.
    DateTime eventDateTime = mEventModel.getEventType() == 1 ?
            (mStatusSPINNER.getSelectedItemPosition() == 0 ? currentDateTime.minus(period) : currentDateTime.plus(period)) :
            (mStatusSPINNER.getSelectedItemPosition() == 0 ? currentDateTime.plus(period) : currentDateTime.minus(period));

    // Set date and time.
    mEventModel.setDateUTC(eventDateTime.getYear(),eventDateTime.getMonthOfYear(),eventDateTime.getDayOfMonth());
    mEventModel.setTime24Format(eventDateTime.getHourOfDay(),eventDateTime.getMinuteOfHour());

    setDateView();
    setTimeView();

    // The fields are rewritten only when padding, carrying or clamping changed them, so typing is
    // not interrupted otherwise.
    if (normalise)
      setManualView();
  }
}
