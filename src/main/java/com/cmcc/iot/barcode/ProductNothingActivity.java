/*
 * Product form screen with two tables, one per product kind, for entering a product that was not
 * found or editing one. onCreate reads the "info" ProductInfo, whose type picks the visible table.
 * It also reads the separate "type" int; when non-zero it switches to edit mode and fills the
 * matching table from the "mproInfo" ProductDetail. onClick validates on submit and, with network,
 * starts ProductQueryTask, while the back button finishes.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.model.ProductDetail;
import com.cmcc.iot.barcode.model.ProductInfo;

/**
 * Form for a product that was not found (type 0) or for updating one (type non-zero).
 * productInfo.type 1 or 2 selects which table is shown, filled and validated.
 */
public class ProductNothingActivity extends BaseActivity implements OnClickListener {
	TextView titleView ,firstNameView,secondNameView;
	TableLayout sectionOneTable,sectionTwoTable;
	ImageButton backButton;
	Button submitButton;
	EditText productNameInput,modelInput,specInput,priceInput,nameInput2,modelInput2,specInput2,priceInput2,remarkInput;
	/**
	 * Mode from the "type" intent extra: 0 for a new entry and anything else for editing. It is
	 * separate from productInfo.type.
	 */
	int type = 0;
	ProductInfo productInfo;
	ProductDetail productDetail;
	AppPreferences accountPrefs;

	protected static void cancelUpload() {}

	@Override
	public void onClick(View v){
		// Name is checked, then price, stopping at the first empty field. The error appears on
		// that field. Any other type skips validation and submits.
		boolean isPass = true;
		if(v.getId()== R.id.submit){
			if(productInfo.type == 1){

				if(productNameInput.getText().toString().trim().length()== 0){
					productNameInput.setError(getString(R.string.pro_form_error_name));
					isPass = false;
				}else if(priceInput.getText().toString().trim().length()== 0){
					priceInput.setError(getString(R.string.pro_form_error_price));
					isPass = false;
				}

			}else if(productInfo.type == 2){

				if(nameInput2.getText().toString().trim().length()== 0){
					nameInput2.setError(getString(R.string.notfind_form_error_name));
					isPass = false;
				}else if(priceInput2.getText().toString().trim().length()== 0){
					priceInput2.setError(getString(R.string.pro_form_error_price));
					isPass = false;
				}
			}

			// After validation passes, ProductQueryTask runs when the network is up; otherwise the
			// base error dialog shows and nothing is sent.
			if(isPass){
				if (BarcodeUtils.isNetworkAvailable(this)) {
					new ProductQueryTask(this).execute();
				}else{
					openNetErrDialog();
				}
			}
		} else if(v.getId()== R.id.leftBtn){
			finish();
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.accountPrefs = new AppPreferences(this);
		setContentView(R.layout.product_nothing);
		// The "info" extra is required; its type is read without a null check.
		this.productInfo = (ProductInfo) getIntent().getSerializableExtra("info");
		titleView = ((TextView) findViewById(R.id.title));
		sectionOneTable = (TableLayout) findViewById(R.id.sectionOne);
		sectionTwoTable = (TableLayout) findViewById(R.id.sectionTwo);
		submitButton = (Button) findViewById(R.id.submit);

		if(productInfo.type == 1){
			sectionOneTable.setVisibility(View.VISIBLE);
		}else if(productInfo.type == 2){
			sectionTwoTable.setVisibility(View.VISIBLE);
		}
		// Both name labels get the product name; only the table matching the type is visible.
		firstNameView = (TextView) findViewById(R.id.protypeinfo);
		firstNameView.setText(productInfo.name);

		secondNameView = (TextView) findViewById(R.id.proNametwo);
		secondNameView.setText(productInfo.name);

		productNameInput = (EditText) findViewById(R.id.proName);
		modelInput = (EditText) findViewById(R.id.proModel);
		specInput = (EditText) findViewById(R.id.proSpec);
		priceInput = (EditText) findViewById(R.id.proPrice);

		nameInput2 = (EditText) findViewById(R.id.tProName);
	    modelInput2 = (EditText) findViewById(R.id.tProModel);
	    specInput2 = (EditText) findViewById(R.id.tProSpec);
	    priceInput2 = (EditText) findViewById(R.id.tProPrice);
	    remarkInput = (EditText) findViewById(R.id.message);

		backButton = (ImageButton) findViewById(R.id.leftBtn);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Read after all views are bound, because edit mode writes into them.
		type = getIntent().getIntExtra("type", 0);
		if(type!=0){
			titleView.setText(R.string.title_uppro);
			productDetail = (ProductDetail) getIntent().getSerializableExtra("mproInfo");
			// Without a ProductDetail the title still changes, but the fields stay empty.
			if(productDetail!=null){
				if(productInfo.type == 1){
					sectionOneTable.setVisibility(View.VISIBLE);
					// In edit mode the first label shows the detail's typeName, replacing the
					// product name set above.
					firstNameView.setText(productDetail.typeName);
					productNameInput.setText(productDetail.name);
					modelInput.setText(productDetail.model);
					specInput.setText(productDetail.spec);
					// Every 元 character is stripped from the stored price so the field holds only
					// the number, e.g. 12元 becomes 12.
					priceInput.setText(productDetail.price.replace("元", ""));
				}else if(productInfo.type == 2){
					sectionTwoTable.setVisibility(View.VISIBLE);
					nameInput2.setText(productDetail.name);
					modelInput2.setText(productDetail.secondModel);
					specInput2.setText(productDetail.secondSpec);
					priceInput2.setText(productDetail.secondPrice.replace("元", ""));
					// Only the type-2 table has a remark field to fill.
					remarkInput.setText(productDetail.remark);
				}
			}
		}else{
			titleView.setText(R.string.nothing_pro);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
