/*
 * Card view for one ConversionResult that shows its name, coordinates and description, and lets
 * the user copy it, star it as a favorite, rename a favorite or remove an entry from history.
 * setResults stores the result and refreshes card color, buttons and labels. Favorites are read
 * and changed through the database's DataProvider, and the owning list is told about changes
 * through OutputListener with the index set by setIndex. Whether copy shows as its own button or
 * inside an overflow popup depends on how many actions apply, and updateButtons recounts this
 * after every click or dialog answer. Rename and remove-favorite dialogs both send their buttons
 * to this view's DialogInterface onClick, which tells them apart by comparing against the stored
 * dialogs.
 */
package ui;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;
import app.resources.StyleRes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import ltdb.LtdbDatabase;

import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.DataProvider;

public class OutputView extends RelativeLayout
        implements View.OnClickListener, DialogInterface.OnClickListener {

    private final Context context;
    private TextView inputLabel, outputLabel;
    private CardView cardView;
    private ConversionResult result;
    private ImageButton starButton, copyButton, moreMenuButton;
    /**
     * Position in the owning list, passed back unchanged in listener callbacks.
     */
    private int index;
    private OutputListener listener;
    private EditText nameEditor;
    /**
     * Kept so the shared dialog click handler can tell which dialog a button belongs to.
     */
    private AlertDialog editDialog, removeDialog;
    private final DataProvider dataProvider;
    /**
     * When false, the popup offers "Remove from history" and that action counts toward showing the
     * overflow button.
     */
    private boolean inFavoritesList;

    public OutputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dataProvider = LtdbDatabase.getInstance(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.output_view, this);
        bindViews();
    }

    private boolean hasResult() {
        return result != null;
    }

    /**
     * True only when the result has coordinates, the star is selected and the database still lists
     * it as a favorite; renaming is offered only in that case.
     */
    private boolean isStarred() {
        return canFavorite() && starButton.isSelected() && result != null && dataProvider.isFavorite(result);
    }

    private int getIndex() {
        return index;
    }

    private boolean isNotInFavorites() {
        return !isInFavoritesList();
    }

    /**
     * A result without coordinates cannot be starred, so the star button is hidden.
     */
    private boolean canFavorite() {
        return result != null && ConversionResult.hasCoordinates(result);
    }

    private void copyOutput() {
        if (result == null) return;
        String output = result.toDisplayString(false);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Conversion Output", output);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, StringRes.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty name falls back to the coordinates text. When the name equals the coordinates,
     * ignoring case, all text is selected so typing replaces it; otherwise the cursor goes to the
     * end.
     */
    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes.MyAlertDialogStyle);
        nameEditor = new EditText(context);
        String name = result.getName();
        if (name.length() == 0) name = result.getCoordinatesText();
        nameEditor.setText(name);
        nameEditor.setSingleLine();
        if (name.equalsIgnoreCase(result.getCoordinatesText())) {
            nameEditor.setSelection(0, name.length());
        } else {
            nameEditor.setSelection(name.length());
        }
        editDialog = builder.setTitle("Edit Favorite Name")
                .setView(nameEditor)
                .setPositiveButton("Save", this)
                .setNegativeButton("Cancel", this).create();
        // The Done key on the soft keyboard clicks Save, so editDialog must already be created
        // here.
        nameEditor.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        nameEditor.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChange(v, hasFocus));
        editDialog.show();
        nameEditor.requestFocus();
    }

    private void removeFavorite() {
        dataProvider.removeResult(result);
        // The history entry is removed from the database before the list is told, so a refresh no
        // longer includes it.
        if (listener != null) listener.onItemRemoved(this, getIndex());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            editDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return true;
        }
        return false;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameEditor, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onNameFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Posting defers showing the keyboard until focus has settled, rather than inside the
            // focus callback.
            nameEditor.post(() -> showKeyboard());
        }
    }

    /**
     * Items come from the popup built in onClick; any title other than Rename or Copy is treated
     * as "Remove from history".
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getTitle() == "Rename") {
            showRenameDialog();
        } else if (item.getTitle() == "Copy"){
            copyOutput();
        } else {
            removeFavorite();
        }
        return true;
    }

    private void bindViews() {
        copyButton = findViewById(IdRes.copyButton);
        moreMenuButton = findViewById(IdRes.moreMenuButton);
        inputLabel = findViewById(IdRes.input_label);
        outputLabel = findViewById(IdRes.output_label);
        starButton = findViewById(IdRes.starbutton);
        cardView = findViewById(IdRes.output_view_root);
        copyButton.setOnClickListener(this);
        moreMenuButton.setOnClickListener(this);
        starButton.setOnClickListener(this);
        // Posting with no delay makes updateButtons run on a later pass of the UI message queue,
        // after the constructor returns.
        postDelayed(() -> updateButtons(), 0);
    }

    /**
     * Counts the actions that apply: copy when there is a result, rename when starred, remove when
     * not in the favorites list. For example, a history entry that is not starred has a count of
     * 2, so the overflow button shows and copy hides. A favorites-list entry that is not starred
     * has a count of 1 with a result, so only copy shows.
     */
    private void updateButtons() {
        starButton.setVisibility(canFavorite() ? View.VISIBLE : View.INVISIBLE);
        boolean starred = dataProvider.isFavorite(getResult());
        starButton.setSelected(starred);
        int buttonCount = 0;
        if (hasResult()) buttonCount++; //copy
        if (isStarred()) buttonCount++; //rename
        if (isNotInFavorites()) buttonCount++; //remove
        if (buttonCount > 1) {
            moreMenuButton.setVisibility(VISIBLE);
            copyButton.setVisibility(GONE);
        } else if (buttonCount == 1 && hasResult()) {
            copyButton.setVisibility(VISIBLE);
            moreMenuButton.setVisibility(GONE);
        } else {
            copyButton.setVisibility(GONE);
            moreMenuButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reads result.type, so it must only run with a non-null result.
     */
    private void updateCardColor() {
        int colorResource;
        switch (result.type) {
            case BCNTS:
                colorResource = ColorRes.cardColor2;
                break;

            case DLS:
                colorResource = ColorRes.cardColor1;
                break;

            case REVERSE:
                colorResource = ColorRes.cardColor3;
                break;

            case ERROR:
                colorResource = ColorRes.cardColorError;
                break;

            default:
                colorResource = ColorRes.cardColorDefault;
                break;
        }
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, colorResource));
    }

    private void updateLabels() {
        if (result == null) return;
        String inputString = result.getName();
        // A name that matches the coordinates text is cleared on the result itself, so the
        // coordinates are not shown twice.
        if (inputString.equalsIgnoreCase(result.getCoordinatesText())) {
            result.setName("");
            inputString = "";
        }
        float outSize;
        // With a real name, the name is the top line and coordinates plus description go below in
        // the smaller size; otherwise coordinates are the top line and only the description goes
        // below.
        if (inputString.trim().length() > 0) {
            inputLabel.setText(inputString);
            outputLabel.setText(result.getCoordinatesText() + "  -  " + result.describe());
            outSize = getResources().getDimension(DimenRes.outputViewOutputSizeSmall);
        } else {
            inputLabel.setText(result.getCoordinatesText());
            outputLabel.setText(result.describe());
            outSize = getResources().getDimension(DimenRes.outputViewOutputSize);
        }
        // getDimension returns pixels, so dividing by density gives a size that is then applied as
        // sp, truncated to int. For example, 42 px at density 3.0 gives 14.
        int sizeInSp = (int) (outSize / getResources().getDisplayMetrics().density);
        outputLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
    }

    public String getInputString() {
        return inputLabel.getText().toString();
    }

    public ConversionResult getResult() {
        return result;
    }

    public boolean isInFavoritesList() {
        return inFavoritesList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Save trims the edited name and runs updateLabels before saving, so a name equal to the
        // coordinates is cleared and stored empty. Button clicks for both dialogs end in
        // updateButtons, so the action buttons match the new state.
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                if (dialog == removeDialog) {
                    dataProvider.deleteFavorite(result);
                    // Flips the star's selection instead of setting it, to match the favorite just
                    // deleted.
                    starButton.setSelected(!starButton.isSelected());
                    if (listener != null) listener.onItemUpdated(this, getIndex());
                } else if (dialog == editDialog) {
                    if (nameEditor != null && nameEditor.getText() != null) {
                        result.setName(nameEditor.getText().toString().trim());
                        updateLabels();
                        dataProvider.updateFavorite(result);
                        if (listener != null) {
                            listener.onItemUpdated(this, getIndex());
                        }
                    }
                    if (nameEditor != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameEditor.getWindowToken(), 0);
                    }
                }
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                if (nameEditor != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nameEditor.getWindowToken(), 0);
                }
                dialog.dismiss();
                break;
        }
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        // Without a result every button does nothing; without coordinates the star stays hidden.
        if (!hasResult()) return;
        if (v == null) return;
        if (v == starButton) {
            // A selected star asks for confirmation before deleting; the answer comes back through
            // the dialog click handler. If the name is empty, the message uses the input label's
            // text instead.
            if (starButton.isSelected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes.MyAlertDialogStyle);
                String resultName = result.getName();
                if (resultName.length() == 0 && inputLabel.getText() != null) {
                    resultName = inputLabel.getText().toString();
                }
                removeDialog = builder.setMessage(
                                String.format("Do you want to remove %s from your favorites?", resultName))
                        .setPositiveButton("Yes", this)
                        .setNegativeButton("No", this).show();
            } else {
                // Starring happens at once with no dialog, then the buttons are recounted since
                // rename now applies.
                dataProvider.saveFavorite(result);
                starButton.setSelected(!starButton.isSelected());
                updateButtons();
            }
        } else if (v == moreMenuButton) {
            // Popup items follow the same conditions updateButtons counts, so the menu lists
            // exactly the actions that made the button visible.
            PopupMenu popupMenu = new PopupMenu(context, v);
            if (isStarred()) {
                popupMenu.getMenu().add("Rename");
            }
            if (hasResult()) {
                popupMenu.getMenu().add("Copy");
            }
            if (isNotInFavorites()) {
                popupMenu.getMenu().add("Remove from history");
            }
            popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
            popupMenu.show();
        } else if (v == copyButton) {
            copyOutput();
        }
    }

    /**
     * Overridden to do nothing, so callers cannot change this view's background; the card color
     * comes from updateCardColor instead.
     */
    @Override
    public void setBackgroundColor(int color) {
    }

    public void setInFavoritesList(boolean inFavoritesList) {
        this.inFavoritesList = inFavoritesList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnFavoriteChangedListener(OutputListener listener) {
        this.listener = listener;
    }

    /**
     * The result must be non-null, since updateCardColor reads its type. Labels are updated after
     * buttons, so any name clearing in updateLabels is not reflected in the buttons until the next
     * updateButtons.
     */
    public void setResults(ConversionResult results) {
        this.result = results;
        updateCardColor();
        updateButtons();
        updateLabels();
        requestLayout();
    }

    public interface OutputListener {
        void onItemUpdated(OutputView v, int changedPos);

        void onItemRemoved(OutputView v, int changedPos);
    }
}
