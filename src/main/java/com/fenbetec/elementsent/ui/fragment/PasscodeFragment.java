/*
 * Collects a four-digit numeric passcode through four single-character fields, each paired with a
 * background image and a dot that becomes visible once its field holds a digit. A newInstance
 * factory stores drawables and behaviour flags in the arguments bundle, and onCreateView reads
 * them back. onCreateView then wires the views, installs text watchers that move focus forward
 * field by field and key listeners that step back from an empty field, and calls init to clear
 * everything and focus the first field. When the fourth field fills, the keyboard is hidden and
 * the joined digits go to the PasscodeListener, optionally followed by reset. The listener is held
 * in a field rather than in the bundle, and init and reset both post a delayed onKeyboardOpen
 * callback.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;

/**
 * Four-digit passcode input, one EditText per digit with a dot indicator.
 */
public class PasscodeFragment extends Fragment {
    /**
     * Drawable resource ids come from the arguments; 0 means the layout's own images are left in
     * place.
     */
    private int bgDrawableId;
    private int dotDrawableId;
    /**
     * Read from the arguments; when true, init toggles the soft keyboard if all four fields are
     * empty.
     */
    private boolean isShowingKeyboard;
    /**
     * When true, every field is cleared right after onInputComplete fires, ready for another
     * attempt.
     */
    private boolean isResetInLastInput;
    private boolean isRequestFocusAtStart;
    /**
     * When true, init attaches a focus-change listener to all four fields.
     */
    private boolean isHideMenu;

    /**
     * These argument keys are shared by the newInstance factories and onCreateView; the hide-menu
     * flag uses the literal "hide_menu" in both places instead of a constant.
     */
    private static final String KEY_BG_ID = "bg_id";
    private static final String KEY_DOT_ID = "dot_id";
    private static final String KEY_SHOW_KEYBOARD = "show_keyboard";
    private static final String KEY_RESET_LAST = "reset_last";
    private static final String KEY_FOCUS_AT_START = "request_focus_at_start";
    /**
     * The digit fields, in entry order; after onCreateView each one accepts a single numeric
     * character.
     */
    private EditText editTxtPin1;
    private EditText editTxtPin2;
    private EditText editTxtPin3;
    private EditText editTxtPin4;

    /**
     * Backgrounds behind the digits; a tap on any of them runs reset.
     */
    private ImageView imgViewPasscodeBg1;
    private ImageView imgViewPasscodeBg2;
    private ImageView imgViewPasscodeBg3;
    private ImageView imgViewPasscodeBg4;

    /**
     * Per-digit indicators: each is shown when its field is filled, and hidden again on reset, on
     * init or when stepping back with a key press.
     */
    private ImageView imgViewPasscodeDot1;
    private ImageView imgViewPasscodeDot2;
    private ImageView imgViewPasscodeDot3;
    private ImageView imgViewPasscodeDot4;
    /**
     * Receives the finished passcode and keyboard-open notices; only newInstance assigns it, so it
     * stays null for a fragment created any other way, and every use checks for null.
     */
    private PasscodeListener listener;
    private LinearLayout passwordContainer;

    /**
     * This factory stores false for focus-at-start and leaves hide_menu unset, so onCreateView
     * reads hide_menu as false.
     */
    public static PasscodeFragment newInstance(int bgResourceId, int dotResourceId, PasscodeListener passcodeListener, boolean isShowingKeyboard, boolean isClearInput) {
        PasscodeFragment fragment = new PasscodeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_BG_ID, bgResourceId);
        args.putInt(KEY_DOT_ID, dotResourceId);
        args.putBoolean(KEY_SHOW_KEYBOARD, isShowingKeyboard);
        args.putBoolean(KEY_RESET_LAST, isClearInput);
        args.putBoolean(KEY_FOCUS_AT_START, false);
        fragment.listener = passcodeListener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the five-argument form but with an explicit focus-at-start flag; hide_menu is still
     * absent and reads as false.
     */
    public static PasscodeFragment newInstance(int bgResourceId, int dotResourceId, PasscodeListener passcodeListener, boolean isShowingKeyboard, boolean isClearInput, boolean isRequestFocusAtStart) {
        PasscodeFragment fragment = new PasscodeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_BG_ID, bgResourceId);
        args.putInt(KEY_DOT_ID, dotResourceId);
        args.putBoolean(KEY_SHOW_KEYBOARD, isShowingKeyboard);
        args.putBoolean(KEY_RESET_LAST, isClearInput);
        args.putBoolean(KEY_FOCUS_AT_START, isRequestFocusAtStart);
        fragment.listener = passcodeListener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fullest factory: every flag, including the hide_menu key read by onCreateView, is stored
     * in the arguments.
     */
    public static PasscodeFragment newInstance(int bgResourceId, int dotResourceId, PasscodeListener passcodeListener, boolean isShowingKeyboard, boolean isClearInput, boolean isRequestFocusAtStart, boolean isHideMenu) {
        PasscodeFragment fragment = new PasscodeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_BG_ID, bgResourceId);
        args.putInt(KEY_DOT_ID, dotResourceId);
        args.putBoolean(KEY_SHOW_KEYBOARD, isShowingKeyboard);
        args.putBoolean(KEY_RESET_LAST, isClearInput);
        args.putBoolean(KEY_FOCUS_AT_START, isRequestFocusAtStart);
        args.putBoolean("hide_menu", isHideMenu);
        fragment.listener = passcodeListener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the soft keyboard before pausing, using the first field's window token; this relies on
     * onCreateView having already assigned editTxtPin1 and on the fragment still having an
     * activity.
     */
    @Override
    public void onPause() {
        InputMethodManager imm;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTxtPin1.getWindowToken(), 0);
        super.onPause();                       //call super method
    }

    /**
     * The flags are read first because init, called at the end, depends on isShowingKeyboard and
     * isHideMenu; the defaults given here apply only to keys absent from the bundle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bgDrawableId = getArguments().getInt(KEY_BG_ID, 0);
        dotDrawableId = getArguments().getInt(KEY_DOT_ID, 0);
        isShowingKeyboard = getArguments().getBoolean(KEY_SHOW_KEYBOARD, true);
        isResetInLastInput = getArguments().getBoolean(KEY_RESET_LAST, true);
        isRequestFocusAtStart = getArguments().getBoolean(KEY_FOCUS_AT_START, true);
        isHideMenu = getArguments().getBoolean("hide_menu", false);

        View v = inflater.inflate(R.layout.fragment_passcode_v2, container, false);
        editTxtPin1 = v.findViewById(R.id.editTxtPin1);
        editTxtPin2 = v.findViewById(R.id.editTxtPin2);
        editTxtPin3 = v.findViewById(R.id.editTxtPin3);
        editTxtPin4 = v.findViewById(R.id.editTxtPin4);
        editTxtPin1.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTxtPin2.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTxtPin3.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTxtPin4.setInputType(InputType.TYPE_CLASS_NUMBER);

        imgViewPasscodeBg1 = v.findViewById(R.id.imgViewPasscodeBg1);
        imgViewPasscodeBg2 = v.findViewById(R.id.imgViewPasscodeBg2);
        imgViewPasscodeBg3 = v.findViewById(R.id.imgViewPasscodeBg3);
        imgViewPasscodeBg4 = v.findViewById(R.id.imgViewPasscodeBg4);
        imgViewPasscodeDot1 = v.findViewById(R.id.imgViewPasscodeDot1);
        imgViewPasscodeDot2 = v.findViewById(R.id.imgViewPasscodeDot2);
        imgViewPasscodeDot3 = v.findViewById(R.id.imgViewPasscodeDot3);
        imgViewPasscodeDot4 = v.findViewById(R.id.imgViewPasscodeDot4);
        passwordContainer=v.findViewById(R.id.passwordContainer);


        // Zero skips the override so the layout's drawable stays; the same rule applies to the
        // dots below.
        if (bgDrawableId != 0) {
            imgViewPasscodeBg1.setImageDrawable(getResources().getDrawable(bgDrawableId));
            imgViewPasscodeBg2.setImageDrawable(getResources().getDrawable(bgDrawableId));
            imgViewPasscodeBg3.setImageDrawable(getResources().getDrawable(bgDrawableId));
            imgViewPasscodeBg4.setImageDrawable(getResources().getDrawable(bgDrawableId));
        }

        if (dotDrawableId != 0) {
            imgViewPasscodeDot1.setImageDrawable(getResources().getDrawable(dotDrawableId));
            imgViewPasscodeDot2.setImageDrawable(getResources().getDrawable(dotDrawableId));
            imgViewPasscodeDot3.setImageDrawable(getResources().getDrawable(dotDrawableId));
            imgViewPasscodeDot4.setImageDrawable(getResources().getDrawable(dotDrawableId));
        }

        // One shared LengthFilter(1) array caps every field at a single character, which is what
        // lets each watcher treat length 1 as "filled".
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(1);
        editTxtPin1.setFilters(filters);
        editTxtPin2.setFilters(filters);
        editTxtPin3.setFilters(filters);
        editTxtPin4.setFilters(filters);

        // A tap on any background clears all digits and refocuses the first field through reset.
        OnSingleClickListener onClickListener_background = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reset();
            }
        };

        imgViewPasscodeBg1.setOnClickListener(onClickListener_background);
        imgViewPasscodeBg2.setOnClickListener(onClickListener_background);
        imgViewPasscodeBg3.setOnClickListener(onClickListener_background);
        imgViewPasscodeBg4.setOnClickListener(onClickListener_background);


        // Watchers are attached before init runs, so init's clearing of the fields passes through
        // them; for field four this keeps dot four hidden.
        handleEditTextListener();
        init();
        return v;
    }


    /**
     * Forward movement comes from TextWatchers: a filled field hands focus to the next one and
     * shows its dot. Backward movement comes from key listeners on fields two to four: a press on
     * an empty field refocuses and clears the previous one. Field one has no key listener because
     * nothing precedes it.
     */
    private void handleEditTextListener() {
        try {
            editTxtPin1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Trimming means a whitespace character does not count; with the one-character
                    // filter, length 1 means the field now holds its digit. For example, typing 7
                    // here shows dot one and moves the cursor to field two.
                    if (editTxtPin1.getText().toString().trim().length() == 1) {
                        editTxtPin1.clearFocus();
                        editTxtPin2.requestFocus();
                        imgViewPasscodeDot1.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Same hand-off as field one, from field two to field three, and below from three to
            // four.
            editTxtPin2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (editTxtPin2.getText().toString().trim().length() == 1) {
                        editTxtPin2.clearFocus();
                        editTxtPin3.requestFocus();
                        imgViewPasscodeDot2.setVisibility(View.VISIBLE);
                    }
                }
            });

            editTxtPin3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (editTxtPin3.getText().toString().trim().length() == 1) {
                        editTxtPin3.clearFocus();
                        editTxtPin4.requestFocus();
                        imgViewPasscodeDot3.setVisibility(View.VISIBLE);
                    }
                }
            });

            editTxtPin4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Field four completes entry. It has no next field, and its else branch hides
                    // dot four again whenever the field becomes empty.
                    if (editTxtPin4.getText().toString().trim().length() == 1) {
                        imgViewPasscodeDot4.setVisibility(View.VISIBLE);
                        // The keyboard is hidden once the last digit is entered.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editTxtPin4.getWindowToken(), 0);

                        // With no listener nothing is reported and reset is skipped, so the four
                        // digits stay on screen.
                        if (listener != null) {
                            // getPasscode joins the fields in order, so entering 1, 2, 3, 4 passes
                            // "1234".
                            String passcode = getPasscode();
                            listener.onInputComplete(passcode);
                            // reset runs after the callback so the listener sees the digits before
                            // they are wiped; reset clears field four, which re-enters this
                            // watcher with length 0 and hides dot four.
                            if (isResetInLastInput) reset();
                        }
                    } else {
                        imgViewPasscodeDot4.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // Backspace/back on an empty digit moves back and clears the previous one
            editTxtPin2.setOnKeyListener(new View.OnKeyListener() {
                // Only ACTION_DOWN is handled, so each press acts once. Returning true consumes
                // the event; returning false lets the field handle the key normally, for example
                // deleting its own digit when it is not empty.
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (v == editTxtPin2) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == 67) {
                                if (editTxtPin2.getText().length() == 0) {
                                    editTxtPin1.requestFocus();

                                    // Clearing field one changes nothing in its watcher, since it
                                    // reacts only at length 1; the dot uses GONE here, whereas
                                    // reset and init use INVISIBLE.
                                    editTxtPin1.setText("");
                                    imgViewPasscodeDot1.setVisibility(View.GONE);
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });

            // Same rule one step later: an empty field three steps back to field two and clears
            // it, and below an empty field four steps back to field three.
            editTxtPin3.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (v == editTxtPin3) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == 67) {
                                if (editTxtPin3.getText().length() == 0) {
                                    editTxtPin2.requestFocus();
                                    editTxtPin2.setText("");
                                    imgViewPasscodeDot2.setVisibility(View.GONE);
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });

            editTxtPin4.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (v == editTxtPin4) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == 67) {
                                if (editTxtPin4.getText().length() == 0) {
                                    editTxtPin3.requestFocus();
                                    editTxtPin3.setText("");
                                    imgViewPasscodeDot3.setVisibility(View.GONE);
                                    return true;
                                }
                            }
                        }
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Concatenates the fields in order without padding, so partial input gives a shorter string:
     * fields 4, empty, 2, empty yield "42".
     */
    public String getPasscode() {
        String passcode = "";

        passcode += editTxtPin1.getText().toString().isEmpty() ? "" : editTxtPin1.getText().toString();
        passcode += editTxtPin2.getText().toString().isEmpty() ? "" : editTxtPin2.getText().toString();
        passcode += editTxtPin3.getText().toString().isEmpty() ? "" : editTxtPin3.getText().toString();
        passcode += editTxtPin4.getText().toString().isEmpty() ? "" : editTxtPin4.getText().toString();

        return passcode;
    }


    /**
     * If all four fields are already empty, the keyboard is toggled and onKeyboardOpen is
     * scheduled 200 ms later. In every case the dots are hidden, the fields are cleared and focus
     * returns to field one.
     */
    private void reset() {
        if (editTxtPin1.getText().toString().isEmpty() &&
            editTxtPin2.getText().toString().isEmpty() &&
            editTxtPin3.getText().toString().isEmpty() &&
            editTxtPin4.getText().toString().isEmpty()) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

            if (listener != null) {
                Logger.Rlog().d("call postDelayed onKeyboardOpen");
                editTxtPin1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task checks again that the fragment has an activity, is
                        // attached and has a listener, since it can run after the fragment is
                        // removed.
                        if (getActivity() != null && isAdded() && listener != null) {
                            listener.onKeyboardOpen();
                        }
                    }
                }, 200);
            }

        }

        imgViewPasscodeDot1.setVisibility(View.INVISIBLE);
        imgViewPasscodeDot2.setVisibility(View.INVISIBLE);
        imgViewPasscodeDot3.setVisibility(View.INVISIBLE);
        imgViewPasscodeDot4.setVisibility(View.INVISIBLE);


        // Clearing field four re-triggers its watcher, which hides dot four; the watchers of
        // fields one to three do nothing at length 0.
        TextKeyListener.clear(editTxtPin1.getText());
        TextKeyListener.clear(editTxtPin2.getText());
        TextKeyListener.clear(editTxtPin3.getText());
        TextKeyListener.clear(editTxtPin4.getText());

        // Focus returns to field one so the next digit starts the sequence again.
        editTxtPin1.requestFocus();

    }

    /**
     * Runs from onCreateView after the listeners are in place. It toggles the keyboard when
     * isShowingKeyboard is set and the fields are empty, attaches the focus listener when
     * isHideMenu is set, then clears and refocuses the fields as reset does. Unlike reset, it
     * posts onKeyboardOpen without checking for a listener first; the task itself skips the call
     * when none exists.
     */
    private void init() {

        if (isShowingKeyboard) {

            if (editTxtPin1.getText().toString().isEmpty() && editTxtPin2.getText().toString().isEmpty() && editTxtPin3.getText().toString().isEmpty() && editTxtPin4.getText().toString().isEmpty()) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, with HIDE_IMPLICIT_ONLY as its show
                // flag, rather than explicitly showing the keyboard.
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }

        }


        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };
        if (isHideMenu) {


            editTxtPin1.setOnFocusChangeListener(focusChangeListener);

            editTxtPin2.setOnFocusChangeListener(focusChangeListener);

            editTxtPin3.setOnFocusChangeListener(focusChangeListener);
            editTxtPin4.setOnFocusChangeListener(focusChangeListener);


        }

        // Same clearing as in reset, so the first display starts with hidden dots, empty fields
        // and focus on field one.
        imgViewPasscodeDot1.setVisibility(View.INVISIBLE);
        imgViewPasscodeDot2.setVisibility(View.INVISIBLE);
        imgViewPasscodeDot3.setVisibility(View.INVISIBLE);
        imgViewPasscodeDot4.setVisibility(View.INVISIBLE);

        TextKeyListener.clear(editTxtPin1.getText());
        TextKeyListener.clear(editTxtPin2.getText());
        TextKeyListener.clear(editTxtPin3.getText());
        TextKeyListener.clear(editTxtPin4.getText());
        editTxtPin1.requestFocus();

        Logger.Rlog().d("call postDelayed onKeyboardOpen");
        // Posted on the first field, so it runs on the UI thread 200 ms after the view is set up.
        editTxtPin1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && isAdded() && listener != null) {
                    listener.onKeyboardOpen();
                }
            }
        }, 200);


    }

    /**
     * onInputComplete receives the joined digits once field four fills; onKeyboardOpen is called
     * from delayed tasks posted by init and reset.
     */
    public interface PasscodeListener {
        void onInputComplete(String passcode);
        void onKeyboardOpen();
    }

}
