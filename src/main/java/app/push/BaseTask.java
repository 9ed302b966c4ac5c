package app.push;

import android.util.Base64;

import java.security.PublicKey;
import java.security.Signature;

import app.push.task.ClientManager;
import app.push.task.Command;

/**
 * A task handling one command from the push service in the client's context; the result code
 * is left in errorCode.
 */
public abstract class BaseTask extends clienttask.CallbackTask implements Runnable {
    public final Command command;
    public int errorCode;

    public BaseTask(Command command) {
        this.command = command;
        this.context = ClientManager.getInstance().context;
    }

    @Override
    public void run() {
        execute(this.command);
    }

    public abstract void execute(Command command);

    /** SHA256withRSA over the UTF-8 text; a missing key, text or signature fails. */
    public static boolean verify(PublicKey key, String text, String signature) {
        if (key == null || text == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(text.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.NO_WRAP));
        } catch (Exception e) {
            return false;
        }
    }
}
