package com.ellatix.app.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellatix.app.R;
import com.ellatix.app.activity.TransactionListAdapter;
import com.ellatix.app.activity.PhotoPickerListener;
import com.ellatix.app.adapter.Category;
import com.ellatix.app.adapter.CategoryMap;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.model2.SyncRecord;

import java.util.Calendar;
import java.util.Date;

/**
 * Entry panel of the ledger page. It edits a copy of the bound record (category, amount from the
 * calculator, date, credit-card and counted flags, receipt photo) and hands it to the list
 * adapter: saveBill for a new record, updateBill for a stored one, deleteBill for one marked
 * deleted. It slides in over the list, hiding the list and the category bar, and slides out again.
 */
public class AccountOperationView extends RelativeLayout implements View.OnClickListener {
	/**
	 * The editable copy. It is null from onHidden until the next bindAccount.
	 */
	SyncRecord account;
	TextView amountView;
	TextView dateView;
	TextView weekView;
	ListViewEx listView;
	CategoryList categoryList;
	/**
	 * The record the panel was opened on. Its deleted flag and cloud id decide what saveAccount
	 * does.
	 */
	private SyncRecord boundRecord;
	private Context context;
	private Calculator calculator;
	private SelectedCategoryLayout selectedCategoryLayout;
	private TransactionListAdapter saveListener;
	private PhotoPickerListener pickerListener;
	private ImageView categoryIcon;
	private TextView categoryName;
	private ImageView deleteButton;
	private ImageView pickerView;
	private CheckBox creditCheck;
	private CheckBox countedCheck;
	private Animation showAnimation;
	private Animation hideAnimation;

	public AccountOperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Slides down from above its own top edge, and back up the same way; the end of the slide
		// up hides the panel and brings the list back (AccountAnimationEndListener).
		showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		// Both slides take 300 ms.
		showAnimation.setDuration(300);
		hideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		hideAnimation.setDuration(300);
		// Only the slide out needs end-of-animation work.
		hideAnimation.setAnimationListener(new AccountAnimationEndListener(this));

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as the root the layout is attached to the panel, and content is the panel
		// itself.
		View content = inflater.inflate(R.layout.account_operation, this);
		amountView = (TextView) content.findViewById(R.id.account_amount);
		dateView = (TextView) content.findViewById(R.id.account_date);
		weekView = (TextView) content.findViewById(R.id.account_week);
		categoryIcon = (ImageView) content.findViewById(R.id.account_category_icon);
		categoryName = (TextView) content.findViewById(R.id.account_category_name);
		deleteButton = (ImageView) content.findViewById(R.id.account_delete);
		pickerView = (ImageView) content.findViewById(R.id.account_picker);
		creditCheck = (CheckBox) content.findViewById(R.id.account_credit);
		countedCheck = (CheckBox) content.findViewById(R.id.account_counted);

		content.findViewById(R.id.account_close).setOnClickListener(this);
		content.findViewById(R.id.account_category).setOnClickListener(this);
		content.findViewById(R.id.account_date_layout).setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		amountView.setOnClickListener(this);
		pickerView.setOnClickListener(this);
		// The counted box has its own inverse listener because the record stores the opposite
		// flag, notInCount.
		creditCheck.setOnCheckedChangeListener(new AccountCheckedListener(this));
		countedCheck.setOnCheckedChangeListener(new AccountCheckedInverseListener(this));
	}

	public final void setCalculator(Calculator calculator) {
		this.calculator = calculator;
		// The calculator's result fills the amount; OK with nothing pending saves.
		calculator.setListener(new AccountValueListener(this));
		calculator.setStateListener(new AccountOperationCallback(this));
	}

	public final void setViews(CategoryList categoryList, ListViewEx listView,
			SelectedCategoryLayout selectedCategoryLayout) {
		this.categoryList = categoryList;
		this.listView = listView;
		this.selectedCategoryLayout = selectedCategoryLayout;
	}

	public final void setSaveListener(TransactionListAdapter saveListener) {
		this.saveListener = saveListener;
	}

	/**
	 * The picker takes a photo (onFinish) while the record has none, and shows the photo
	 * (onSuccess with its cache file name) once it has one.
	 */
	public final void setPickerListener(PhotoPickerListener pickerListener) {
		this.pickerListener = pickerListener;
	}

	/**
	 * Opens the panel on a copy of the record: a new one from the category bar (no cloud id yet;
	 * it gets today's date) or a stored one tapped in the list. Edits go to the copy, so the
	 * listed record keeps its old amount until updateBill applies the difference.
	 */
	public final void bindAccount(SyncRecord record) {
		// The original is kept because saveAccount reads its cloud id and deleted flag, and
		// deleteBill gets it unchanged.
		boundRecord = record;
		// Field-by-field copy: a field that is not copied here is lost when updateBill sends the
		// copy.
		account = new SyncRecord();
		account.setRecordId(record.getRecordId());
		account.setUserId(record.getUserId());
		account.setDate(record.getDate());
		account.setIconNumber(record.getIconNumber());
		account.setProjectName(record.getProjectName());
		account.setMoney(record.getMoney());
		account.setPhoto(record.getPhoto());
		account.setIsCredit(record.getIsCredit());
		account.setIsDeleted(record.getIsDeleted());
		account.setTaobaoType(record.getTaobaoType());
		account.setAlipayOrderNo(record.getAlipayOrderNo());
		account.setWeather(record.getWeather());
		account.setNotInCount(record.getNotInCount());
		account.setStatus(record.getStatus());
		account.setCloudId(record.getCloudId());
		account.setIntervalId(record.getIntervalId());
		account.setVersion(record.getVersion());
		account.setNeedSync(record.getNeedSync());
		account.setDeleted(record.getDeleted());
		account.setRemark(record.getRemark());
		Calendar calendar = Calendar.getInstance();
		if (TextUtils.isEmpty(account.getDate())) {
			// Same unpadded "year-month-day" form that AccountDatePickedListener writes.
			account.setDate(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
					+ "-" + calendar.get(Calendar.DAY_OF_MONTH));
		}

		amountView.setText(account.getMoney());
		// bindCategory also hides the category layout and shows the calculator, so every opening
		// starts on the amount.
		bindCategory(account);
		Date date = DateUtils.parseDate(account.getDate());
		// An unparsable date leaves the previous date and weekday texts on screen.
		if (date != null) {
			dateView.setText(DateUtils.formatDate(date));
			weekView.setText(DateUtils.getWeekday(date));
		}
		// Only "1" means credit; null or any other value leaves the box unchecked.
		creditCheck.setChecked("1".equals(account.getIsCredit()));
		setImageKey(account.getPhoto());
		// Only a stored record can be deleted.
		deleteButton.setVisibility(record.getCloudId() > 0 ? View.VISIBLE : View.INVISIBLE);

		// Binding again while the panel shows only refreshes the fields. The slide in and the
		// hiding of the list happen once per opening.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			startAnimation(showAnimation);
			listView.hide();
			categoryList.hide();
		}
	}

	/**
	 * Takes the category (icon number, name, counted flag) of the record picked in the category
	 * layout, then goes back to the calculator.
	 */
	public final void bindCategory(SyncRecord data) {
		account.setIconNumber(data.getIconNumber());
		account.setProjectName(data.getProjectName());
		account.setNotInCount(data.getNotInCount());
		categoryName.setText(data.getProjectName());
		Category category = null;
		if (!TextUtils.isEmpty(data.getIconNumber())) {
			// An empty or null icon number skips the lookup. Non-numeric text throws
			// NumberFormatException.
			category = CategoryMap.getCategory(Integer.valueOf(data.getIconNumber()));
		}
		if (category != null) {
			categoryIcon.setImageResource(category.getIconRes());
		} else {
			categoryIcon.setImageDrawable(null);
		}
		// Checked means counted, which the record stores as notInCount other than "1".
		countedCheck.setChecked(!"1".equals(data.getNotInCount()));
		selectedCategoryLayout.hide();
		calculator.show();
	}

	/**
	 * The photo changed, so updateBill uploads it again before the record.
	 */
	public final void markDirty() {
		account.setDeleted(true);
	}

	/**
	 * true: the record goes out as a plain entry (status 0); false: its photo is uploaded first
	 * (status 1) and the record follows from PhotoUploadCallback.
	 */
	public final void setExpense(boolean plain) {
		account.setStatus(plain ? 0 : 1);
	}

	/**
	 * Sets the record's photo, a file name in the app cache ("" for none), and the picker icon.
	 */
	public final void setImageKey(String key) {
		account.setPhoto(key);
		pickerView.setImageResource(TextUtils.isEmpty(key) ? android.R.drawable.ic_menu_camera
				: android.R.drawable.ic_menu_gallery);
	}

	/**
	 * Hands the edited record to the adapter and closes the panel. A record marked deleted is
	 * deleted; otherwise a record without an amount is not saved and the user is told, a stored
	 * record (it has a cloud id) is updated and a new one is saved.
	 */
	public final void saveAccount() {
		// The deleted check comes first, so a record marked deleted is deleted even without an
		// amount, and deleteBill gets the original rather than the copy.
		if ("1".equals(boundRecord.getIsDeleted())) {
			saveListener.deleteBill(boundRecord);
		} else {
			String money = account.getMoney();
			// "0" and "0.00" count as no amount. Text that is not a number throws
			// NumberFormatException. Returning here leaves the panel open.
			if (TextUtils.isEmpty(money) || Double.parseDouble(money) == 0) {
				Toast.makeText(context, "您还没有填写金额", Toast.LENGTH_LONG).show();
				return;
			}
			if (boundRecord.getCloudId() > 0) {
				saveListener.updateBill(account);
			} else {
				saveListener.saveBill(account);
			}
		}
		// The panel closes only after the record has been handed to the adapter.
		closeWithAnimation();
	}

	/**
	 * Hides the calculator and the category layout and slides the panel out.
	 */
	public final void closeWithAnimation() {
		calculator.hide();
		selectedCategoryLayout.hide();
		// Hiding the panel and onHidden happen at the end of this slide, in
		// AccountAnimationEndListener.
		startAnimation(hideAnimation);
	}

	/**
	 * Called once the slide out has hidden the panel: it lets go of the record it edited.
	 */
	public final void onHidden() {
		account = null;
		boundRecord = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_close:
			closeWithAnimation();
			break;
		case R.id.account_category:
			// The category layout and the calculator share the bottom of the page.
			calculator.hide();
			selectedCategoryLayout.show();
			break;
		case R.id.account_amount:
			selectedCategoryLayout.hide();
			calculator.show();
			break;
		case R.id.account_delete:
			// The listed record itself is marked, not the copy, because saveAccount checks
			// boundRecord.
			boundRecord.setIsDeleted("1");
			saveAccount();
			break;
		case R.id.account_date_layout:
			// Falls back to today when the record's date does not parse.
			Calendar calendar = Calendar.getInstance();
			Date date = DateUtils.parseDate(account.getDate());
			if (date != null) {
				calendar.setTime(date);
			}
			// Calendar months start at 0, as DatePickerDialog's do, so the values pass straight
			// through.
			new DatePickerDialog(context, R.style.Custom_Dialog, new AccountDatePickedListener(this),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.account_picker:
			// Without a photo the picker takes one; with one it shows it.
			if (TextUtils.isEmpty(account.getPhoto())) {
				pickerListener.takePhoto();
			} else {
				pickerListener.viewPhoto(account.getPhoto());
			}
			break;
		default:
			break;
		}
	}
}
