/*
 * Card collection screen. On every resume it reloads all personal cards from PersonalCardDao,
 * records the count in preferences and shows the cards in a CardGallery. When the list is null it
 * shows an empty placeholder with a (0/0) title instead. A slide-in menu panel and a bottom bar
 * are toggled by the header menu button or the device menu key, and menuHidden tracks their state.
 * Actions apply to the gallery's selected card: edit opens CardInfo with the card's kind, one
 * button stores its code as the default avatar, share sends its image, and confirm asks before
 * deleting through CardCenterDeleteListener.
 */
package com.cmcc.iot.barcode;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.adapter.ImageListAdapter;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.database.PersonalCardDao;
import com.cmcc.iot.barcode.model.BaseItem;
import com.cmcc.iot.barcode.widget.CardGallery;

import java.util.List;

public class CardCenter extends BaseActivity implements View.OnClickListener {
	private Animation menuInAnim,menuOutAnim,bottomInAnim,bottomOutAnim;
	TextView titleText;
	private ImageButton editButton;
	private ImageButton backButton;

	private LinearLayout newCardButton, removeCardButton, shareCardButton,confirmDeleteButton;
	private LinearLayout emptyView;

	private RelativeLayout menuToggle;
	PersonalCardDao cardLoader;
	CardGallery gallery;
	/**
	 * True while the menu panel and bottom bar are hidden; toggleMenu flips it on each call.
	 */
	private boolean menuHidden =true;
	
	AppPreferences preferences;
	ImageListAdapter cardAdapter;
	/**
	 * Raw list from PersonalCardDao.findAll whose items are cast to BaseItem. showCards treats
	 * null as having no cards.
	 */
	List cards;
	private LinearLayout menuPanel;
	private RelativeLayout bottomBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_center);
		preferences = new AppPreferences(this);
		newCardButton = (LinearLayout) findViewById(R.id.add_card_button);
		removeCardButton = (LinearLayout) findViewById(R.id.delete_card_button);
		shareCardButton = (LinearLayout) findViewById(R.id.share_card_button);
		confirmDeleteButton = (LinearLayout) findViewById(R.id.confirm_card_button);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		backButton = (ImageButton) findViewById(R.id.action_back);
		menuToggle = (RelativeLayout) findViewById(R.id.action_menu);
		bottomBar = (RelativeLayout) findViewById(R.id.delete_bottom);
		menuPanel = (LinearLayout) findViewById(R.id.menu_panel);
		editButton = (ImageButton) findViewById(R.id.action_edit);
		editButton.setImageResource(R.drawable.actionbar_done_button);
		editButton.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.card_collection);
		
		menuInAnim = AnimationUtils.loadAnimation(CardCenter.this, R.anim.menu_in);
		menuOutAnim = AnimationUtils.loadAnimation(CardCenter.this, R.anim.menu_out);
		bottomInAnim = AnimationUtils.loadAnimation(CardCenter.this, R.anim.columns_bottom_in);
		bottomOutAnim = AnimationUtils.loadAnimation(CardCenter.this, R.anim.columns_bottom_out);
		editButton.setOnClickListener(this);
		menuToggle.setOnClickListener(this);
		backButton.setOnClickListener(this);
		newCardButton.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		confirmDeleteButton.setOnClickListener(this);
		shareCardButton.setOnClickListener(this);
		removeCardButton.setOnClickListener(this);
	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Because the options menu holds one item, the menu key reaches this method. Returning
		// false keeps the system menu closed while the custom panel toggles instead.
		toggleMenu();
		return false;// 返回为true 则显示系统menu
	}
	/**
	 * Stores the card count in the cards slot (2), or 0 when there are none. The title counter
	 * starts at 1: three cards give card_collection + "(1/3)".
	 */
	final void loadCards() {
		PersonalCardDao loader = new PersonalCardDao(this);
		cards = loader.findAll();
		if (cards != null && cards.size() > 0) {
			preferences.setUserNum(2, cards.size());
			String cardstr = getResources().getString(R.string.card_collection);
			titleText.setText(cardstr+"(1/"+cards.size()+")");
		} else {
			preferences.setUserNum(2, 0);
		}
	}

	final void toggleMenu() {
		
		// To show, the views are set VISIBLE before the in-animations start. To hide, they are set
		// INVISIBLE and then the out-animations play.
		if(menuHidden){
			menuPanel.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			menuPanel.startAnimation(menuInAnim);
			bottomBar.startAnimation(bottomInAnim);
			menuHidden = false;
		}else{
			bottomBar.setVisibility(View.INVISIBLE);
			menuPanel.setVisibility(View.INVISIBLE);
			menuPanel.startAnimation(menuOutAnim);
			bottomBar.startAnimation(bottomOutAnim);
			menuHidden= true;
		}

	}

	/**
	 * The branch tests only for null, so a non-null empty list still takes the gallery path with
	 * an empty adapter.
	 */
	final void showCards() {
		if (cards != null) {
			menuPanel.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			// Forcing menuHidden to false makes the toggleMenu call below take its hide branch.
			// The menu therefore always ends hidden here, with the out-animation.
			menuHidden = false;
			toggleMenu();
			// When the screen is opened with addcard true, the gallery jumps to the card whose
			// kind equals the cardid extra. The extra defaults to the adapter count minus one, and
			// when several cards match, the last one wins. Example: cardid 7 selects the position
			// of the card with kind 7.
			boolean fromNew = this.getIntent().getBooleanExtra("addcard", false);
			emptyView.setVisibility(View.GONE);
			gallery = (CardGallery) findViewById(R.id.card_list);
			gallery.setVisibility(View.VISIBLE);
			try {
				cardAdapter = new ImageListAdapter(this, cards);
				gallery.setAdapter(cardAdapter);
				if (fromNew) {
					int index = this.getIntent().getIntExtra("cardid",
							cardAdapter.getCount() - 1);
					for (int i = 0; i < cards.size(); i++) {
						BaseItem card = (BaseItem) cards.get(i);
						if (card.kind == index) {
							gallery.setSelection(i);
						}
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			gallery.setOnItemSelectedListener(new CardCenterItemSelectedListener(this));
			gallery.setOnItemClickListener(new CardCenterItemClickListener(this));
		} else {
			if(gallery!=null){
				gallery.setVisibility(View.GONE);
			}
			// In the empty state the placeholder is shown and the menu slides in, leaving
			// menuHidden false so that the next toggle hides it.
			emptyView.setVisibility(View.VISIBLE);
			String cardstr = getResources().getString(R.string.card_collection);
			titleText.setText(cardstr+"(0/0)");
			menuPanel.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			menuPanel.startAnimation(menuInAnim);
			bottomBar.startAnimation(bottomInAnim);
			menuHidden =false;

		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			this.finish();
			break;
		case R.id.action_menu:
			this.toggleMenu();
			break;
		case R.id.delete_card_button:
			// This button stores the selected card's code as the default avatar, then redraws the
			// gallery so the adapter can reflect the change.
			if (cards != null && cards.size() > 0) {
				int index=gallery.getSelectedItemPosition();
				BaseItem card= (BaseItem) cards.get(index);
				preferences.setDefaultAvatar(card.code);
				if (cardAdapter != null) {
					cardAdapter.notifyDataSetChanged();
				}
				String sucess = this.getResources().getString(R.string.set_default_card_success);
				setToast(sucess, 0);
			}
			break;
		case R.id.action_edit:
			if(cards!=null&&cards.size()>0){
			Intent editCard = new Intent(this,CardInfo.class);
			// Passes the selected card's kind as cardid and LABLE_CARD_EDIT (1) as lable. The
			// new-card paths send no extras.
			editCard.putExtra("cardid", ((BaseItem) cards.get(gallery.getSelectedItemPosition())).kind);
			editCard.putExtra("lable", LABLE_CARD_EDIT);
			startActivity(editCard);
			}
			break;
		case R.id.empty_view:
			Intent intent1 = new Intent(this, CardInfo.class);
			startActivity(intent1);
			break;
		case R.id.add_card_button:
			Intent addcard = new Intent(this, CardInfo.class);
			startActivity(addcard);
			break;
		case R.id.share_card_button:
			if(gallery!=null&&cards!=null){
				int shareIndex =gallery.getSelectedItemPosition();
				BaseItem share = (BaseItem) cards.get(shareIndex);
				BarcodeUtils.shareImage(this, share.name);
			}
			break;
		case R.id.confirm_card_button:
			// Without a gallery and a loaded list, only the default_card_select toast is shown and
			// no dialog opens.
			if(gallery==null||cards==null){
				String error =this.getResources().getString(R.string.default_card_select);
				this.setToast(error, 2);
				break;
			}
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setMessage(R.string.confirm_message_to_delete_card);
			build.setTitle(R.string.confirm_title_to_delete_order);
			build.setPositiveButton(R.string.delete_confirm, new CardCenterDeleteListener(this));
			build.setNegativeButton(R.string.delete_cancel, new DismissDialogListener(this));
			build.create().show();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume shows what PersonalCardDao currently holds after returning from
		// other screens. loadCards must run first because showCards reads cards.
		loadCards();
		showCards();

	}
}
