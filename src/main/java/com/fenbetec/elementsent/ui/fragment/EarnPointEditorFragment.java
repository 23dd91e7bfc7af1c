/*
 * Runs the third step of a receipt flow. It shows a receipt photo in an EditorDrawView where the
 * user switches between zoom and draw modes and can undo or clear strokes. Done writes the edited
 * image as CREDIT_CARD_MASKED, reads it back with the SHOP photo, and submits both as resized
 * Base64 for OCR. The response code picks the next move: store the results and open
 * EarnPointReceiptDetailsFragment, show a retake dialog, send a logout broadcast, or show a server
 * error. Set the public bitmap field before the first layout pass, or the editor stays empty.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.ReceiptDetails;
import com.fenbetec.elementsent.model.ReceiptOCRResponse;
import com.fenbetec.elementsent.model.ShopForEarn;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.EarnPointActivity;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.view.EditorDrawView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the draw view's listener, so each stroke reported through onEditorDraw refreshes the
 * undo and clear controls.
 */
public class EarnPointEditorFragment extends BaseFragment implements EditorDrawView.EditorDrawViewListener {
    private ImageView btnEdit;
    private ImageView btnZoom;
    private TextView clearButton;
    private FrameLayout editorContainer;
    private EditorDrawView editorDrawView;
    private ImageView imgClose;
    private ImageView imgInfo;

    private ImageView imgMemberBackground;
    private TextView labStep;
    private TextView labStepTitle;
    private View layoutUndoClear;
    private ConstraintLayout photoContainer;
    private TextView retakeButton;
    private ImageView undoButton;
    /**
     * Editor height in pixels, taken from the container's height once layout has run; it is only
     * valid after that first pass.
     */
    private int editorH;
    /**
     * When true, clear reloads the stored CREDIT_CARD_ORI photo instead of just wiping strokes;
     * clear resets it to false after one use.
     */
    public boolean isContinueDraftAtStep3 = false;
    /**
     * Uses the screen width, not the container's width, as the editor width passed to setBitmap.
     */
    private int editorW = 0;
    /**
     * Kept so the same mode can be reapplied when the editor is rebuilt in clear or reloaded in a
     * later layout callback.
     */
    private int mode = EditorDrawView.EDIT_MODE_ZOOM;
    /**
     * When true, clear reloads the original photo and draw mode always shows the undo and clear
     * row; clear sets it back to false.
     */
    private boolean canResetToOriginal = false;
    /**
     * Separates the first layout callback, which loads the bitmap with no strokes, from later
     * callbacks that replay saved paths.
     */
    private boolean isInit = true;
    /**
     * Snapshot of the drawn strokes, taken before the tutorial opens, and passed to setBitmap on a
     * non-initial layout callback.
     */
    private ArrayList<Path> paths = null;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs resumeLanguage on the host before super.onCreateView builds the view, so it takes
        // effect before this fragment's layout exists.
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            BaseActivity.resumeLanguage(getActivity());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_editor;
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void findViews() {
        // Every lookup goes through this.main, the root view provided by BaseFragment, so this
        // must run after that root exists.
        findHeaderView();
        this.clearButton = (TextView) this.main.findViewById(R.id.clearButton);
        this.undoButton = (ImageView) this.main.findViewById(R.id.undoButton);
        this.editorContainer = (FrameLayout) this.main.findViewById(R.id.editorContainer);
        this.btnZoom = (ImageView) this.main.findViewById(R.id.btnZoom);
        this.btnEdit = (ImageView) this.main.findViewById(R.id.btnEdit);
        this.layoutUndoClear = this.main.findViewById(R.id.frame_undo_clear);
        this.imgMemberBackground = (ImageView) this.main.findViewById(R.id.imgMemberBackground);
        this.imgClose = (ImageView) this.main.findViewById(R.id.imgClose);
        this.imgInfo = (ImageView) this.main.findViewById(R.id.imgInfo);
        this.labStep = (TextView) this.main.findViewById(R.id.labStep);
        this.labStepTitle = (TextView) this.main.findViewById(R.id.labStepTitle);
        this.photoContainer = (ConstraintLayout) this.main.findViewById(R.id.photoContainer);
        this.retakeButton = (TextView) this.main.findViewById(R.id.retakeButton);
    }

    @Override
    protected void bindEvents() {
        // Any previous editor is removed and a fresh one inserted at index 0, so the container
        // holds exactly one editor beneath its other children.
        this.editorDrawView = new EditorDrawView(getActivity());
        this.editorContainer.removeAllViews();
        this.editorContainer.addView(this.editorDrawView, 0);
        this.editorDrawView.setEditorDrawViewListener(this);
        this.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getContext(), false));
        this.photoContainer.setBackgroundResource(StyleManager.getMemberEarnPointBg(getContext()));
        // Sizes are only known after layout, so loading the bitmap waits for this callback. The
        // callback removes itself at its end, so later layout passes never call setBitmap again.
        this.editorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                EarnPointEditorFragment.this.editorH = EarnPointEditorFragment.this.editorContainer.getHeight();
                Logger.Rlog().d("imgEditor before setBitmap: editorH=" + EarnPointEditorFragment.this.editorH);
                EarnPointEditorFragment.this.editorW = ActivityUtil.getScreenWidth(EarnPointEditorFragment.this.getActivity());
                // isInit is true on the first callback after construction, so the bitmap loads
                // without paths and the undo button reflects the editor's initial canUndo.
                if (EarnPointEditorFragment.this.isInit) {
                    if (EarnPointEditorFragment.this.bitmap != null) {
                        EarnPointEditorFragment.this.editorDrawView.setBitmap(EarnPointEditorFragment.this.bitmap, EarnPointEditorFragment.this.editorW, EarnPointEditorFragment.this.editorH, null);
                    }
                    EarnPointEditorFragment.this.isInit = false;
                    EarnPointEditorFragment.this.dimUndoButton(EarnPointEditorFragment.this.editorDrawView.canUndo());
                } else {
                    // Reached only when bindEvents registers the listener again after isInit went
                    // false. The saved paths are replayed and the remembered mode is restored.
                    if (EarnPointEditorFragment.this.bitmap != null) {
                        EarnPointEditorFragment.this.editorDrawView.setBitmap(EarnPointEditorFragment.this.bitmap, EarnPointEditorFragment.this.editorW, EarnPointEditorFragment.this.editorH, EarnPointEditorFragment.this.paths);
                    }
                    EarnPointEditorFragment.this.changeMode(EarnPointEditorFragment.this.mode);
                }
                ViewTreeObserver obs = EarnPointEditorFragment.this.editorContainer.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16; older platforms only have the
                // removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= 16) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        // The root must be focusable in touch mode and hold focus, or the key listener below never
        // receives hardware key events.
        this.main.setFocusableInTouchMode(true);
        this.main.requestFocus();
        this.main.setOnKeyListener((v, keyCode, event) -> {
            // Reacts to ACTION_DOWN of KEYCODE_BACK by opening the close dialog, but returns
            // false, so the event is left unconsumed for other handlers.
            if (event.getAction() == 0 && keyCode == 4) {
                showCloseDialog();
                return false;
            }
            return false;
        });
        // Members of the FOE program get greyish brown header text and icons in place of the
        // default colours.
        if (MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            this.labStepTitle.setTextColor(getResources().getColor(R.color.greyish_brown));
            this.labStep.setTextColor(getResources().getColor(R.color.greyish_brown));
            this.imgInfo.setColorFilter(getResources().getColor(R.color.greyish_brown));
            this.imgClose.setColorFilter(getResources().getColor(R.color.greyish_brown));
        }
        this.labStep.setText(R.string.earn_point_step_3);
        this.labStepTitle.setText(R.string.earn_point_step_3_title);
        // INVISIBLE keeps the retake button's space in the layout while hiding it; clear is shown
        // (VISIBLE) from the start of this step.
        this.retakeButton.setVisibility(4);
        this.clearButton.setVisibility(0);
        this.imgClose.setImageResource(StyleManager.getCloseIcon(getActivity()));
        this.imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EarnPointEditorFragment.this.showCloseDialog();
            }
        });
        this.imgInfo.setImageResource(StyleManager.getInfoIcon(getActivity()));
        this.imgInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EarnPointEditorFragment.this.getActivity()));
                params.put("FROM_PAGE", "STEP3");
                EventLoger.logEvent("VIEW_EARN_TUTORIAL", params);
                // Strokes are copied into paths before the tutorial dialog opens, so a rebuild of
                // the editor can replay them.
                EarnPointEditorFragment.this.paths = EarnPointEditorFragment.this.editorDrawView.getDrawPath();
                EarnPointTutorialFragment f = new EarnPointTutorialFragment();
                f.needHiddenButton = true;
                f.startPage = 2;
                f.show(EarnPointEditorFragment.this.getActivity().getSupportFragmentManager(), "earn_tut");
            }
        });
        this.btnZoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EarnPointEditorFragment.this.requireActivity()));
                EventLoger.logEvent("CLICK_EARN_EDIT_MODE_ZOOM", params);
                EarnPointEditorFragment.this.changeMode(EditorDrawView.EDIT_MODE_ZOOM);
            }
        });
        this.btnEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EarnPointEditorFragment.this.requireActivity()));
                EventLoger.logEvent("CLICK_EARN_EDIT_MODE_DRAW", params);
                EarnPointEditorFragment.this.changeMode(EditorDrawView.EDIT_MODE_DRAW);
            }
        });
        this.main.findViewById(R.id.doneButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When offline, the retry dialog's positive button clicks Done again, so the check
                // repeats until the network is back or the user declines.
                if (!ContextUtil.isNetworkAvailable(EarnPointEditorFragment.this.getActivity())) {
                    ((BaseActivity) EarnPointEditorFragment.this.getActivity()).showNoNetworkRetryDialog(new IDialogCallback() {
                        @Override
                        public void positive() {
                            EarnPointEditorFragment.this.main.findViewById(R.id.doneButton).performClick();
                        }

                        @Override
                        public void negative() {
                        }
                    });
                    return;
                }
                // save must come first, because submitOCR reads the CREDIT_CARD_MASKED image back
                // from storage rather than from the editor.
                EarnPointEditorFragment.this.save();
                EarnPointEditorFragment.this.submitOCR();
            }
        });
        this.clearButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EarnPointEditorFragment.this.requireActivity()));
                EventLoger.logEvent("CLICK_EARN_EDIT_MODE_CLEAR", params);
                EarnPointEditorFragment.this.showConfirmClearDialog();
            }
        });
        this.undoButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EarnPointEditorFragment.this.requireActivity()));
                EventLoger.logEvent("CLICK_EARN_EDIT_MODE_UNDO", params);
                EarnPointEditorFragment.this.undo();
            }
        });
    }

    /**
     * Both branches set the zoom icon to zoom_in; only the draw icon toggles. Only draw mode
     * refreshes the undo and clear row, so zoom mode leaves the row as it was.
     */
    private void changeMode(int editMode) {
        this.mode = editMode;
        if (this.mode == EditorDrawView.EDIT_MODE_DRAW) {
            this.btnEdit.setImageResource(R.drawable.edit_photo_on);
            this.btnZoom.setImageResource(R.drawable.zoom_in);
            updateLayoutUndoClearForDrawMode();
        } else {
            this.btnZoom.setImageResource(R.drawable.zoom_in);
            this.btnEdit.setImageResource(R.drawable.edit_photo);
        }
        this.editorDrawView.changeMode(this.mode);
    }

    /**
     * A disabled undo button is also drawn at half opacity, so the user can see that there is
     * nothing to undo.
     */
    private void dimUndoButton(boolean userCanUndo) {
        if (userCanUndo) {
            this.undoButton.setAlpha(1.0f);
            this.undoButton.setEnabled(true);
            return;
        }
        this.undoButton.setAlpha(0.5f);
        this.undoButton.setEnabled(false);
    }

    /**
     * There are three cases. With canResetToOriginal set, the row is shown and undo follows
     * canUndo. Otherwise, existing strokes show the row with undo enabled. With no strokes, undo
     * is dimmed and the row's visibility is left unchanged.
     */
    private void updateLayoutUndoClearForDrawMode() {
        if (this.canResetToOriginal) {
            this.layoutUndoClear.setVisibility(0);
            this.undoButton.setEnabled(this.editorDrawView.canUndo());
            dimUndoButton(this.editorDrawView.canUndo());
        } else if (this.editorDrawView.canUndo()) {
            this.undoButton.setEnabled(true);
            dimUndoButton(true);
            this.layoutUndoClear.setVisibility(0);
        } else {
            dimUndoButton(this.editorDrawView.canUndo());
        }
    }

    @Override
    public void onEditorDraw() {
        updateLayoutUndoClearForDrawMode();
        this.retakeButton.setVisibility(4);
        this.clearButton.setVisibility(0);
    }

    /**
     * canUndo is read again after undoing, so the button disables itself as soon as the last
     * undoable stroke is gone.
     */
    private void undo() {
        if (this.editorDrawView.canUndo()) {
            this.editorDrawView.undo();
            dimUndoButton(this.editorDrawView.canUndo());
            return;
        }
        dimUndoButton(this.editorDrawView.canUndo());
    }

    private void clear() {
        // Either flag makes clear reload the stored CREDIT_CARD_ORI photo. Both flags are reset
        // first, so a second clear only wipes strokes.
        if (this.canResetToOriginal || this.isContinueDraftAtStep3) {
            this.canResetToOriginal = false;
            this.isContinueDraftAtStep3 = false;
            Bitmap bitmap = EarnPointHelper.getInstance().getReceiptBitmapFromStorage(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_ORI);
            if (bitmap != null) {
                if (this.editorContainer != null) {
                    this.bitmap = bitmap;
                    // A brand-new view replaces the old one, using the last measured editorW and
                    // editorH and the current mode. If editorContainer is null, nothing is
                    // reloaded.
                    this.editorDrawView = new EditorDrawView(getActivity());
                    this.editorContainer.removeAllViews();
                    this.editorContainer.addView(this.editorDrawView, 0);
                    this.editorDrawView.setEditorDrawViewListener(this);
                    this.editorDrawView.setBitmap(this.bitmap, this.editorW, this.editorH, null);
                    this.editorDrawView.changeMode(this.mode);
                }
            } else {
                // With no stored original photo, this falls back to clearing strokes on the
                // existing editor.
                this.editorDrawView.clear();
            }
        } else if (this.editorDrawView.canUndo()) {
            this.editorDrawView.clear();
        }
        // This only dims the undo button; clear never re-enables it.
        if (!this.editorDrawView.canUndo()) {
            dimUndoButton(this.editorDrawView.canUndo());
        }
        this.retakeButton.setVisibility(4);
        this.clearButton.setVisibility(0);
    }

    /**
     * The edited image is stored as CREDIT_CARD_MASKED. A null result from getEditedBitmap skips
     * the write.
     */
    private void save() {
        Bitmap b = this.editorDrawView.getEditedBitmap();
        if (b != null) {
            EarnPointHelper.getInstance().saveReceiptImage(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_MASKED, b);
        }
    }

    private void showConfirmClearDialog() {
        Bundle params = new Bundle();
        params.putString("message", getString(R.string.earn_point_clear_confirm));
        // Only the positive answer clears; the negative callback does nothing and the drawing
        // stays as it is.
        DialogManager.showNoticeConfirmDialog(getFragmentManager(), params, new IDialogCallback() {
            @Override
            public void positive() {
                EarnPointEditorFragment.this.clear();
            }

            @Override
            public void negative() {
            }
        });
    }

    private void showCloseDialog() {
        Map<String, String> params = new HashMap<>();
        // The host activity shows the close dialog. Right after that call, the step-3 preference
        // flag is set and the image is saved, so the current drawing is stored whatever the user
        // then picks.
        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(requireActivity()));
        ((EarnPointActivity) requireActivity()).showCloseDialog(params);
        PreferenceUtil2.setEarnReceiptSaveInStep3(getActivity(), true);
        save();
    }

    private void submitOCR() {
        ((BaseActivity) requireActivity()).showLoading(false);
        String memberId = MemberManager.getMember(requireActivity()).getMemberid();
        String sessionKey = MemberManager.getMember(requireActivity()).getSessionkey();
        String originalReceiptImagePath = EarnPointHelper.getInstance().getCurrentReceiptImgPath(getActivity(), EarnPointHelper.PhotoType.SHOP);
        String maskedReceiptImagePath = EarnPointHelper.getInstance().getCurrentReceiptImgPath(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_MASKED);
        // Both images are read back from storage. The masked one is the file that save has just
        // written, and each is resized to Base64 together with its path.
        Bitmap originalReceiptBitmap = EarnPointHelper.getInstance().getReceiptBitmapFromStorage(getActivity(), EarnPointHelper.PhotoType.SHOP);
        Bitmap maskedReceiptBitmap = EarnPointHelper.getInstance().getReceiptBitmapFromStorage(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_MASKED);
        String cardRecieptImage = EarnPointHelper.getInstance().getResizedBase64(getActivity(), originalReceiptBitmap, originalReceiptImagePath);
        String maskedCardRecieptImage = EarnPointHelper.getInstance().getResizedBase64(getActivity(), maskedReceiptBitmap, maskedReceiptImagePath);
        EarnPointHelper.getInstance().submitOCR(requireActivity(), memberId, sessionKey, cardRecieptImage, maskedCardRecieptImage, response -> {
            ((BaseActivity) requireActivity()).hideLoading(false);
            // Routing by errorCode: 0 saves and moves on; 1, 2, 10000, 10001 and 10006 to 10009
            // offer retake only; 10010 and 10011 offer retake or proceed; 19 sends the logout
            // broadcast. Any other code, for example 500, shows the generic server error.
            int i = response.errorCode;
            if (i == 0) {
                saveAndNextStep(response);
            } else if (i == 1 || i == 2) {
                handleOCRError(true, response);
            } else if (i == 19) {
                // This local broadcast is sent inside the app only; the fragment itself does
                // nothing more for this code.
                Intent exit = new Intent("com.fenbetec.elementsent.update.logoutuser");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(exit);
            } else if (i != 10000 && i != 10001) {
                switch (i) {
                    case 10006:
                    case 10007:
                    case 10008:
                    case 10009:
                        handleOCRError(true, response);
                        return;
                    case 10010:
                    case 10011:
                        handleOCRError(false, response);
                        return;
                    default:
                        showErrorMsg();
                        return;
                }
            } else {
                handleOCRError(true, response);
            }
        }, error -> {
            ((BaseActivity) requireActivity()).hideLoading(false);
            showErrorMsg();
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. Retake-only offers a single
     * retry button, mapped to the negative slot, that calls retake. Otherwise the negative slot
     * retakes and the positive slot proceeds with the same response through saveAndNextStep.
     */
    private void handleOCRError(boolean needRetakeOnly, ReceiptOCRResponse response) {
        int title = needRetakeOnly ? R.string.earn_point_ocr_retake_only_alert_title : R.string.earn_point_ocr_retake_or_proceed_alert_title;
        int message = needRetakeOnly ? R.string.earn_point_ocr_retake_only_alert_msg : R.string.earn_point_ocr_retake_or_proceed_alert_msg;
        AlertDialog alert = new AlertDialog.Builder(requireActivity()).create();
        alert.setCancelable(false);
        alert.setTitle(getResources().getString(title));
        alert.setMessage(getResources().getString(message));
        if (needRetakeOnly) {
            alert.setButton(-2, getResources().getString(R.string.btn_retry), (dialog, which) -> retake());
        } else {
            alert.setButton(-2, getResources().getString(R.string.earn_point_ocr_unable_recognize_alert_retake), (dialog, which) -> retake());
            alert.setButton(-1, getResources().getString(R.string.earn_point_ocr_unable_recognize_alert_proceed), (dialog, which) -> saveAndNextStep(response));
        }
        alert.show();
    }

    private void showErrorMsg() {
        // needBtnNo false gives a single-button notice, and the null callback means closing it
        // does nothing further.
        Bundle param = new Bundle();
        param.putString("message", getString(R.string.network_error_server));
        param.putBoolean("needBtnNo", false);
        DialogManager.showNoticeConfirmDialog(requireFragmentManager(), param, null);
    }

    /**
     * Deletes the images of the current receipt and of every entry that shares its path prefix,
     * drops those entries from the bundle, then restarts the activity.
     */
    private void retake() {
        int size = EarnPointHelper.getInstance().receiptBundle.receiptDetailsList.size();
        List<ReceiptDetails> deleteList = new ArrayList<>();
        ReceiptDetails originalReceiptDetails = EarnPointHelper.getInstance().getCurrentReceiptDetails();
        String removeTime = null;
        // The prefix is cardReceiptPath up to its last underscore. For example, "img_a_2" gives
        // "img_a", which matches "img_a_1" but not "img_b_1".
        if (originalReceiptDetails != null && originalReceiptDetails.cardReceiptPath != null) {
            removeTime = originalReceiptDetails.cardReceiptPath.substring(0, originalReceiptDetails.cardReceiptPath.lastIndexOf("_"));
        }
        // With no prefix, every entry that has a cardReceiptPath is deleted. Matching entries are
        // only collected here and removed after the loop, so the index-based reads stay in step
        // with the list.
        for (int i = size - 1; i >= 0; i--) {
            ReceiptDetails d = EarnPointHelper.getInstance().getReceiptDetails(i);
            if (d.cardReceiptPath != null && (removeTime == null || d.cardReceiptPath.indexOf(removeTime) == 0)) {
                EarnPointHelper.getInstance().deleteReceiptImage(d);
                // Both paths are nulled after deleteReceiptImage, so the entry no longer points at
                // the deleted files.
                d.cardReceiptPath = null;
                d.maskedCardReceiptPath = null;
                deleteList.add(d);
            }
        }
        if (!deleteList.isEmpty()) {
            EarnPointHelper.getInstance().receiptBundle.receiptDetailsList.removeAll(deleteList);
            deleteList.clear();
        }
        ((EarnPointActivity) requireActivity()).finish();
        // Together with the finish call just before it, the current activity is replaced by a new
        // EarnPointActivity started with false.
        IntentUtils.showEarnPointActivity(requireActivity(), false);
    }

    private void saveAndNextStep(ReceiptOCRResponse response) {
        // A null response skips updating the receipt details, but the image is still saved and the
        // next fragment still opens.
        if (response != null) {
            ReceiptDetails actReceiptDetails = EarnPointHelper.getInstance().getCurrentReceiptDetails();
            actReceiptDetails.shopID = response.shopID;
            // The shop name comes from the local "shopforearn.db" lookup. With no matching shop,
            // or a null shopID, shopName keeps its earlier value.
            if (actReceiptDetails.shopID != null) {
                ShopForEarn shopForEarn = DatabaseManager.getInstance(requireActivity(), "shopforearn.db").getShopForEarnByShopId(actReceiptDetails.shopID);
                if (shopForEarn != null) {
                    actReceiptDetails.shopName = shopForEarn.getStore_name();
                }
            }
            actReceiptDetails.date = response.receiptDate;
            actReceiptDetails.amount = response.amount;
            actReceiptDetails.receiptOCRResponse = response;
            // Persists the updated details only after the date, amount and full response have been
            // copied onto the current receipt.
            EarnPointHelper.getInstance().saveReceiptDetails(requireActivity());
        }
        // Writes the masked image again from the current editor before the details fragment
        // replaces this one.
        save();
        ((EarnPointActivity) requireActivity()).showFragment(new EarnPointReceiptDetailsFragment());
    }
}
