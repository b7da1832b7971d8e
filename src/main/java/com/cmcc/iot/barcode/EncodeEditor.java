/*
 * Editor screen for one kind of barcode content, chosen by the "type" intent extra (card, sms,
 * email, text, dial or url), which selects both the layout and the header label. onCreate looks up
 * the fields of every kind, so those absent from the chosen layout stay null. When a CertDetail
 * arrives under "obj", ScanResultParser.parseFields splits its serial into tagged values that
 * prefill the fields of that kind. checkInput validates one kind's fields plus the encoded text
 * and leaves the reason in errorMessage, and the OK button is handed to an EncodeClickListener
 * built with this activity.
 */
package com.cmcc.iot.barcode;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.model.CertDetail;
import com.cmcc.iot.barcode.qrcode.QrCodeView;
import com.cmcc.iot.barcode.qrcode.VCardBuilder;
import com.cmcc.iot.barcode.widget.LoadingDialog;

import java.util.LinkedHashMap;

public class EncodeEditor extends BaseActivity {
	
	VCardBuilder saver; 
	CertDetail barcodeRecord;
	QrCodeView historyWriter; 
	ScanResultParser contentParser;
    String type; 
   
    EditText nameEdit;
    EditText titleEdit;
    EditText departmentEdit;
    EditText companyEdit;
    EditText addressEdit;
    EditText zipEdit;
    EditText phoneEdit;
    EditText mobileEdit;
    EditText faxEdit;
    EditText cardEmailEdit;
    
    EditText smsRecipientEdit;
    EditText smsBodyEdit;
    
    EditText emailToEdit;
    EditText emailSubjectEdit;
    EditText emailBodyEdit;
    
    EditText textEdit;
    EditText dialNumberEdit;
    EditText dialDescEdit;
     EditText urlEdit;
    
    /**
     * Result shared by the checks in checkInput; each guarded check runs only while this is still
     * true, so the first failure decides errorMessage.
     */
    boolean valid = true;    
    String errorMessage;   
    String lastInput = null;
    
    ImageView logoView;
    ImageButton backButton;
    ImageButton okButton;
    public LoadingDialog typeSelector;
    private TextView typeLabel;
    /**
     * Default layout, kept when type matches none of the six known values.
     */
    private int layoutId = R.layout.vcardentry;
	boolean  isHistory = false;
	
	// Checks the fields of the given entry type and the encoded content;
	// on failure the message is left in errorMessage.
	boolean checkInput(String inputType, String content) {
		// For each kind the required field is first tested for emptiness, and its length limits
		// run only in the else branch; lengths are measured after trim().
		if(inputType.equals("card")){
			if(nameEdit.getText().toString().trim().length() == 0){
				errorMessage = getResources().getString(R.string.encode_card_name_empty);
				valid = false;
			}else{
				// Example: a name of 31 characters after trimming exceeds 30 and fails, and every
				// guarded check below then skips because valid is false.
				if(nameEdit.getText().toString().trim().length() > 30){
					errorMessage = "\u59d3\u540d\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc710\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && titleEdit.getText().toString().trim().length() > 20){
					errorMessage = "\u804c\u52a1\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc720\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && departmentEdit.getText().toString().trim().length() > 30){
					errorMessage = "\u90e8\u95e8\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc730\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && companyEdit.getText().toString().trim().length() > 40){
					errorMessage = "\u516c\u53f8\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc720\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && addressEdit.getText().toString().trim().length() > 60){
					errorMessage = "\u5730\u5740\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc720\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && zipEdit.getText().toString().trim().length() > 10){
					errorMessage = "\u90ae\u7f16\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc710\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && phoneEdit.getText().toString().trim().length() > 15){
					errorMessage = "\u7535\u8bdd\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc715\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && mobileEdit.getText().toString().trim().length() > 15){
					errorMessage = "\u624b\u673a\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc715\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && faxEdit.getText().toString().trim().length() > 15){
					errorMessage = "\u4f20\u771f\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc715\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && cardEmailEdit.getText().toString().trim().length() > 50){
					errorMessage = "\u7535\u5b50\u90ae\u4ef6\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc730\u4e2a\u5b57\u7b26";
					valid = false;
				}
				// The email is optional; a non-empty one is only tested for an '@' anywhere in the
				// untrimmed text, so "a@" passes.
				if(valid && cardEmailEdit.getText().toString().trim().length() > 0
						&& !cardEmailEdit.getText().toString().contains("@")){
					errorMessage = "email\u5730\u5740\u4e0d\u5408\u6cd5";
					valid = false;
				}
			}
		}else if(inputType.equals("sms")){
			// The recipient is required; the body may be empty and is limited only by length.
			if(smsRecipientEdit.getText().toString().trim().length() == 0){
				errorMessage = getResources().getString(R.string.encode_sms_recipient_empty);
				valid = false;
			}else{
				if(valid && smsRecipientEdit.getText().toString().trim().length() > 20){
					errorMessage = "\u6536\u4fe1\u4eba\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc720\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && smsBodyEdit.getText().toString().trim().length() > 140){
					errorMessage = "\u77ed\u4fe1\u5185\u5bb9\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc7140\u4e2a\u5b57\u7b26";
					valid = false;
				}
			}
		}else if(inputType.equals("email")){
			// Only the recipient is required; subject and body are checked for length alone.
			if(emailToEdit.getText().toString().trim().length() == 0){
				errorMessage = getResources().getString(R.string.encode_email_recipient_empty);
				valid = false;
			}else{
				if(valid && emailToEdit.getText().toString().trim().length() > 50){
					errorMessage = "\u6536\u4fe1\u4eba\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc750\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && emailSubjectEdit.getText().toString().trim().length() > 40){
					errorMessage = "\u4e3b\u9898\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc740\u4e2a\u5b57\u7b26";
					valid = false;
				}
				if(valid && emailBodyEdit.getText().toString().trim().length() > 60){
					errorMessage = "\u6b63\u6587\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc760\u4e2a\u5b57\u7b26";
					valid = false;
				}
			}
		}else if(inputType.equals("text")){
			if(textEdit.getText().toString().trim().length() == 0){
				errorMessage = getResources().getString(R.string.encode_text_empty);
				valid = false;
			}else if(valid && textEdit.getText().toString().trim().length() > 400){
				errorMessage = "\u5185\u5bb9\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc7400\u4e2a\u5b57\u7b26";
				valid = false;
			}
		}else if(inputType.equals("dial")){
			if(dialNumberEdit.getText().toString().trim().length() == 0){
				errorMessage = getResources().getString(R.string.encode_dial_number_empty);
				valid = false;
			}else{
				if(valid && dialNumberEdit.getText().toString().trim().length() > 20){
					errorMessage = "\u53f7\u7801\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc720\u4e2a\u5b57\u7b26";
					valid = false;
				}
				// The description is optional and may be up to 200 characters.
				if(valid && dialDescEdit.getText().toString().trim().length() > 200){
					errorMessage = "\u4e1a\u52a1\u4ecb\u7ecd\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc7200\u4e2a\u5b57\u7b26";
					valid = false;
				}
			}
		}else if(inputType.equals("url")){
			if(urlEdit.getText().toString().trim().length() == 0){
				errorMessage = getResources().getString(R.string.encode_url_empty);
				valid = false;
			}else{
				if(!urlEdit.getText().toString().startsWith("http://")
						&& !urlEdit.getText().toString().startsWith("https://")){
					errorMessage = "\u7f51\u5740\u5fc5\u987b\u4ee5'http://'\u6216\u8005'https://'\u5f00\u5934";
					valid = false;
				}
				if(valid && urlEdit.getText().toString().trim().length() > 400){
					errorMessage = "\u7f51\u5740\u957f\u5ea6\u4e0d\u53ef\u4ee5\u8d85\u8fc7400\u4e2a\u5b57\u7b26";
					valid = false;
				}
			}
		}
		// Applies to every kind, and an unknown inputType skips straight here: content longer than
		// 512 characters after trimming fails with the encode_content_too_long string.
		if(valid && content.trim().length() > 512){
			errorMessage = getResources().getString(R.string.encode_content_too_long);
			valid = false;
		}
		return valid;
	}
		
    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		type = getIntent().getStringExtra("type");
		// The layout choice is made before setContentView; an unrecognised type keeps the card
		// layout from the field default.
		if(type.equals("card")){
			layoutId = R.layout.vcardentry;
		}else if(type.equals("sms")){
			layoutId = R.layout.smsentry;
		}else if(type.equals("email")){
			layoutId = R.layout.emailentry;
		}else if(type.equals("text")){
			layoutId = R.layout.textentry;
		}else if(type.equals("dial")){
			layoutId = R.layout.vdialentry;	
		}else if(type.equals("url")){
			layoutId = R.layout.urlentry;	
		}
		// requestWindowFeature must come before this, because Android requires features to be
		// requested before content is added; the lookups below need the layout in place.
		setContentView(layoutId);
		logoView = (ImageView)findViewById(R.id.logoView);
		 
		// Ids of every kind are looked up whatever the layout, and findViewById returns null for
		// ids missing from it, so only the fields of the current type are usable.
		nameEdit = (EditText)findViewById(R.id.nameEdit);
		titleEdit = (EditText)findViewById(R.id.titleEdit);
		departmentEdit = (EditText)findViewById(R.id.departmentEdit);
		companyEdit = (EditText)findViewById(R.id.companyEdit);
		addressEdit = (EditText)findViewById(R.id.addressEdit);
		zipEdit = (EditText)findViewById(R.id.zipEdit);
		phoneEdit = (EditText)findViewById(R.id.phoneEdit);
		mobileEdit = (EditText)findViewById(R.id.mobileEdit);
		faxEdit = (EditText)findViewById(R.id.faxEdit);
		cardEmailEdit = (EditText)findViewById(R.id.cardEmailEdit);
		
		smsRecipientEdit = (EditText)findViewById(R.id.smsRecipientEdit);
		smsBodyEdit = (EditText)findViewById(R.id.smsBodyEdit);
		
		emailToEdit = (EditText)findViewById(R.id.emailToEdit);
		emailSubjectEdit = (EditText)findViewById(R.id.emailSubjectEdit);
		emailBodyEdit = (EditText)findViewById(R.id.emailBodyEdit);
		
		textEdit = (EditText)findViewById(R.id.textEdit);
		
		dialNumberEdit= (EditText)findViewById(R.id.dailNumberEdit);
		dialDescEdit= (EditText)findViewById(R.id.dialDescEdit);		
		urlEdit = (EditText)findViewById(R.id.urlEdit);
		// urlEdit is null outside the url layout, hence the catch; in the url layout this puts the
		// cursor after any text the layout presets.
		try{
			urlEdit.setSelection(urlEdit.getText().length());
		}catch(Exception e){
			
		}
		typeLabel = (TextView)findViewById(R.id.typeLabel);
		backButton = (ImageButton)findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(new FinishClickListener(this));
        okButton = (ImageButton)findViewById(R.id.ibtnHome);
        // The header's home button is repurposed as the confirm button: it gets the done icon, is
        // made visible, and its clicks go to EncodeClickListener.
        okButton.setImageResource(R.drawable.action_done);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new EncodeClickListener(this));
		// For an unknown type the label keeps whatever the layout defines.
		if(type.length() > 0){
	    	if(type.equals("card")){
	    		typeLabel.setText(getResources().getString(R.string.card));
	    	}else if(type.equals("sms")){ 
	    		typeLabel.setText(getResources().getString(R.string.send_sms));
	    	}else if(type.equals("email")){ 
	    		typeLabel.setText(getResources().getString(R.string.send_email));  
	    	}else if(type.equals("text")){
	    		typeLabel.setText(getResources().getString(R.string.text));  
	    	}else if(type.equals("dial")){
	    		typeLabel.setText(getResources().getString(R.string.dial));  
	    	}else if(type.equals("url")){
	    		typeLabel.setText(getResources().getString(R.string.url)); 
	    	}
	    }
		Bundle extras = getIntent().getExtras();
		// A missing or non-CertDetail "obj" extra leaves barcodeRecord null, so nothing is
		// prefilled.
		try { 
			barcodeRecord =  (CertDetail) (extras.getSerializable("obj"));

		} catch (Exception e) {
			barcodeRecord = null;
		} 
		// isHistory stays false unless the extra is present.
		if (extras.containsKey("isHistory")) {
			isHistory = extras.getBoolean("isHistory");
		}
		if(barcodeRecord != null){
			CertDetail res =(CertDetail)barcodeRecord ;
			contentParser = new ScanResultParser(this);
			String rawcontent = res.serial;			
			// Each field below takes its tag's value, or an empty string when the tag is absent,
			// so every field of the current kind is overwritten.
			LinkedHashMap<String, String> mFields = contentParser.parseFields(rawcontent);
			// Only the fields of the current kind are touched, since the others are null in this
			// layout.
			if(type.equals("card")){
				nameEdit.setText(mFields.containsKey("N") ? (String) mFields.get("N") : "");
				titleEdit.setText(mFields.containsKey("TIL") ? (String) mFields.get("TIL") : "");
				departmentEdit.setText(mFields.containsKey("DIV") ? (String) mFields.get("DIV") : "");
				companyEdit.setText(mFields.containsKey("COR") ? (String) mFields.get("COR") : "");
				addressEdit.setText(mFields.containsKey("ADR") ? (String) mFields.get("ADR") : "");
				zipEdit.setText(mFields.containsKey("ZIP") ? (String) mFields.get("ZIP") : "");
				phoneEdit.setText(mFields.containsKey("TEL") ? (String) mFields.get("TEL") : "");
				mobileEdit.setText(mFields.containsKey("M") ? (String) mFields.get("M") : "");
				faxEdit.setText(mFields.containsKey("FAX") ? (String) mFields.get("FAX") : "");
				cardEmailEdit.setText(mFields.containsKey("EM") ? (String) mFields.get("EM") : "");
			}else if(type.equals("sms")){
				smsRecipientEdit.setText(mFields.containsKey("SM") ? (String) mFields.get("SM") : "");
				smsBodyEdit.setText(mFields.containsKey("TXT") ? (String) mFields.get("TXT") : "");     	
			}else if(type.equals("email")){
				emailToEdit.setText(mFields.containsKey("TO") ? (String) mFields.get("TO") : "");
				emailSubjectEdit.setText(mFields.containsKey("SUB") ? (String) mFields.get("SUB") : "");
				emailBodyEdit.setText(mFields.containsKey("TXT") ? (String) mFields.get("TXT") : "");     	
			}else if(type.equals("text")){
				textEdit.setText(mFields.containsKey("TXT") ? (String) mFields.get("TXT") : "");				
			}else if(type.equals("dial")){
				dialNumberEdit.setText(mFields.containsKey("TEL") ? (String) mFields.get("TEL") : "");
				// TXT is shared: it fills the body for sms and email, the whole text for text, and
				// the description for dial.
				dialDescEdit.setText(mFields.containsKey("TXT") ? (String) mFields.get("TXT") : "");
			}else if(type.equals("url")){
				urlEdit.setText(mFields.containsKey("URL") ? (String) mFields.get("URL") : "");     	
			}
			
		}		
        // These helpers are built last, after any prefill, and both take this activity.
        saver = new VCardBuilder(this);
        historyWriter = new QrCodeView(this);
		
	}



}
