/*
 * Opens the module's NFC screens from a Context: one for entering document data, and one that
 * reads a chip using values passed as intent extras.
 */
package com.alrodor.identity.nfc;

import android.content.Context;
import android.content.Intent;

import com.alrodor.identity.nfc.ui.NfcInfoInputActivity;
import com.alrodor.identity.nfc.ui.NfcReadActivity;

public class IdentityNfcApi {

    /**
     * Created eagerly; the class holds no other state.
     */
    private static IdentityNfcApi s_instance = new IdentityNfcApi();

    public static IdentityNfcApi getInstance(){
        return s_instance;
    }

    public boolean startNfcInput(Context context){
        Intent intent = new Intent(context, NfcInfoInputActivity.class);
        context.startActivity(intent);
        return true;
    }

    /**
     * The three values go under fixed extra keys, along with a fixed doctype string. Both start
     * methods return true once startActivity returns.
     */
    public boolean startNfcRead(Context context, String passportnum, String birthday, String validity){
        Intent intent = new Intent(context, NfcReadActivity.class);
        intent.putExtra("intent_param_key_passportnum", passportnum);
        intent.putExtra("intent_param_key_birthday", birthday);
        intent.putExtra("intent_param_key_validity", validity);
        intent.putExtra("intent_param_key_doctype", "00000003");
        context.startActivity(intent);

        return true;
    }
}
