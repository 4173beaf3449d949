/*
 * Runs a search screen that stacks two fragments in one container: a default panel shown at start,
 * and a results panel for searches. Submitting from the keyboard trims the typed text, or falls
 * back to part of the hint, and passes it to `searchResult`. `searchResult` searches at once if
 * results are visible; otherwise it swaps panels and runs the search after a one-second delay. The
 * keyword is then appended to a comma-joined history in preferences. Back and cancel either hide
 * the results panel or close the screen, and two static flags expose search state beyond this
 * instance.
 */
package com.veldania.souyue.banhao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.banhao.fragment.BanHaoSearchDataFragment;
import com.veldania.souyue.banhao.fragment.BanHaoSearchShowFragment;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.common.utils.PreferenceManager;
import com.veldania.souyue.common.utils.TextCheckUtils;
import com.veldania.souyue.utils.KeyboardHelper;

import net.RequestListener;

public class BanHaoSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, RequestListener {
    private EditText searchEdit;
    /**
     * Holds the latest full text from `onTextChanged`; `onEditorAction` may replace it with text
     * taken from the hint.
     */
    private CharSequence searchText;
    private BanHaoSearchDataFragment dataFragment;
    private BanHaoSearchShowFragment showFragment;
    private View shadowView;
    private Button cancelButton;
    private ImageView deleteButton;
    /**
     * Pending delayed search posted on the edit box; each `searchResult` call removes it first, so
     * a quick second search cancels the earlier one.
     */
    private Runnable delayedSearch;
    /**
     * Static, so the value is shared across instances for the life of the process: set true on
     * submit, false when the edit box is tapped.
     */
    public static boolean isSearching = false;
    public static boolean isFromUserInput=false;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, BanHaoSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_all);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        cancelButton = (Button) findViewById(R.id.search_cancel);
        shadowView = findViewById(R.id.search_shadow);
        deleteButton = (ImageView)findViewById(R.id.search_edit_delete);

        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }

        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setOnFocusChangeListener(this);
        searchEdit.setOnClickListener(this);

        findViewById(R.id.button_back).setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shadowView.setOnClickListener(this);

        dataFragment = new BanHaoSearchDataFragment();
        showFragment = new BanHaoSearchShowFragment();

        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        transition.add(R.id.search_fragment_container, dataFragment);
        transition.add(R.id.search_fragment_container, showFragment);
        // Leaves the default panel shown and the results panel hidden at start.
        switchFragment(showFragment, dataFragment);
        transition.commit();

        KeyboardHelper helper = new KeyboardHelper(this);
        helper.attach(searchEdit);
        
        searchEdit.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing focus on resume fires `onFocusChange` with `hasFocus` false, which hides the
        // soft keyboard.
        if (searchEdit != null) {
            searchEdit.clearFocus();
        }
    }

    /**
     * The parameters shadow the fields: the first argument is shown, the second hidden.
     */
    private void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        transition.hide(hideFragment);
        transition.show(showFragment);
        transition.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_back:
            hideSoftInput();
            finish();
            break;
        case R.id.search_edit:
            isFromUserInput = true;
            isSearching = false;
            break;
        case R.id.search_edit_delete:
            searchEdit.setText("");
            break;
        case R.id.search_cancel:
            searchEdit.setText("");
            // The text is cleared first; then results are hidden if visible, otherwise the
            // activity finishes.
            onClickCancel();
            clearEditFocus();
            break;
        case R.id.search_shadow:
            clearEditFocus();
            break;
        default:
            break;
        }
    }

    public void onClickCancel() {
        // 判断是否显示的datafragment，如果显示，则隐藏
        if (dataFragment != null && !dataFragment.isHidden()) {
            cancelButton.setVisibility(View.GONE);
            switchFragment(showFragment, dataFragment);
        } else {// 否则就返回
            finish();
        }
    }

    public void clearEditFocus() {
        searchEdit.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextCheckUtils.isEmpty(searchText)) {
            // `INVISIBLE` keeps the icon's layout space, so the field does not shift when text
            // appears.
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
        // A hardware Enter reports `IME_NULL`, which has the same value 0 as
        // `IME_ACTION_UNSPECIFIED`, so it also submits.
        case EditorInfo.IME_ACTION_UNSPECIFIED:
        case EditorInfo.IME_ACTION_GO:
        case EditorInfo.IME_ACTION_SEND:
        case EditorInfo.IME_ACTION_DONE:
        case EditorInfo.IME_ACTION_SEARCH:
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Empty input uses the hint's second colon-separated segment: hint "Search:books"
            // gives "books", and "a:b:c" gives "b". A null hint or one without a colon throws,
            // which reports the action handled without searching.
            if (TextUtils.isEmpty(searchText)) {
                try {
                    searchText = v.getHint().toString().split(":")[1];
                } catch (Exception e) {
                    handled = true;
                    break;
                }
            }
            // The box gets the untrimmed text but the search uses the trimmed keyword: " books "
            // becomes "books", so `searchResult` sees a mismatch and rewrites the box to "books".
            String keyword = searchText.toString().trim();
            isSearching = true;
            searchEdit.setText(searchText);
            searchEdit.setSelection(searchText.length());
            searchResult(keyword);
            saveHistory(keyword);
            showFragment.refresh();
            handled = true;
        // The submit case falls through to here, which only breaks.
        default:
            break;
        }
        return handled;
    }


    /**
     * Resets the results panel, cancels any pending delayed search, and syncs the edit box to the
     * keyword before searching.
     */
    public void searchResult(String keyword) {
        if (dataFragment != null) {
            dataFragment.reset();
        }
        searchEdit.removeCallbacks(delayedSearch);
        if(keyword!=null){
            searchEdit.clearFocus();
            if(searchText==null){
                searchText = "";
            }

            if(!keyword.equals(searchText.toString())){
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
            }

            // `isVisible` is false while the panel is hidden, so the first search after a panel
            // swap waits 1000 ms before running.
            if (dataFragment.isVisible()) {
                dataFragment.search(keyword);
            } else {
                if (cancelButton != null) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                switchFragment(dataFragment, showFragment);
                final String finalKeyword = keyword;
                // Stored so the next `searchResult` can cancel this run before it fires.
                searchEdit.postDelayed(delayedSearch = new Runnable() {
                    @Override
                    public void run() {
                        dataFragment.search(finalKeyword);
                    }
                },1000);
            }
        }
    }

    // 保存搜索历史
    public void saveHistory(String keyword) {
        // History is one string under key "searchHistory": "a" plus "b" becomes "a,b". Repeats are
        // appended again with no limit, and a keyword containing a comma reads back as two
        // entries.
        if (!TextCheckUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
            String history = PreferenceManager.getInstance().getString(0L,
                    "searchHistory", null);
            if (!TextCheckUtils.isEmpty(history)) {
                history += ",";
            } else {
                history = "";
            }
            history += keyword;
            PreferenceManager.getInstance().putString(0L,
                    "searchHistory", history);
        }
    }
    
    public void setIsFromUserInput(boolean b){
        isFromUserInput =b;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v.getId()==R.id.search_edit) {
            // The keyboard is hidden only on losing focus; gaining focus changes nothing here.
            if(!hasFocus){
                hideSoftInput();
            }
        }
    }

    // 隐藏软键盘
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // `HIDE_NOT_ALWAYS` leaves the keyboard up if it was shown with `SHOW_FORCED`.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isDataFragmentShow() {
        return !dataFragment.isHidden();
    }

    /**
     * Unlike `onClickCancel`, this swaps back to the default panel without hiding the cancel
     * button.
     */
    public void hideDataFragment() {
        switchFragment(showFragment, dataFragment);
        
    }

}
