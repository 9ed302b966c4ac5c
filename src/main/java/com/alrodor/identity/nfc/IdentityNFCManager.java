/*
 * Connects an Android activity to the NFC adapter and reads an electronic travel document from a
 * detected tag. The enable and disable helpers switch the adapter into reader mode or foreground
 * dispatch for the activity, and they log errors instead of throwing. Foreground dispatch keeps
 * its pending intent, filter and tech lists in static fields shared across calls. When a tag
 * arrives, reaTravel builds a BAC key from the document number, birth date and expiry, then starts
 * a ReadTask on the tag's IsoDep interface. The task reads data groups on a background thread,
 * fills an EDocument, and reports success or a numeric failure code to the listener on the main
 * thread.
 */
package com.alrodor.identity.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcB;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alrodor.identity.base.utils.ContextUtils;
import com.alrodor.identity.nfc.core.OnGetResultListener;
import com.alrodor.identity.nfc.model.AdditionalPersonDetails;
import com.alrodor.identity.nfc.model.DocType;
import com.alrodor.identity.nfc.model.EDocument;
import com.alrodor.identity.nfc.model.PersonDetails;
import com.alrodor.identity.nfc.util.Image;
import com.alrodor.identity.nfc.util.ImageUtil;
import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.utils.MiscUtil;

import java.io.IOException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.scuba.smartcards.CardFileInputStream;
import net.sf.scuba.smartcards.CardServiceException;
import net.sf.scuba.smartcards.IsoDepCardService;

import org.jmrtd.BACKey;
import org.jmrtd.BACKeySpec;
import org.jmrtd.PassportService;
import org.jmrtd.lds.DisplayedImageInfo;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.DG3File;
import org.jmrtd.lds.icao.DG5File;
import org.jmrtd.lds.icao.DG7File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.jmrtd.lds.iso19794.FingerImageInfo;
import org.jmrtd.lds.iso19794.FingerInfo;

public class IdentityNFCManager {
    private static final String TAG = "IdentityNFCManager";

    /**
     * Built on the first enableForegroundDispatch call and reused by every later call; it matches
     * tech-discovered intents in the default category.
     */
    private static IntentFilter mTagDetectedIntentFilter;
    /**
     * Rebuilt on every enableForegroundDispatch call, so it targets the activity passed most
     * recently.
     */
    private static PendingIntent mNfcPendingIntent;
    /**
     * Each inner array lists techs that a tag must all have, and a tag matches if any inner array
     * fits; here that means a tag with NfcB or a tag with IsoDep.
     */
    private static String[][] mTechLists;

    /**
     * A null adapter, as the enable methods return when NFC is missing, is ignored. Any exception
     * from the adapter is logged rather than thrown, so callers can call this without checking
     * state first.
     */
    public static void disableReaderMode(Activity activity, NfcAdapter nfcAdapter) {
        if (nfcAdapter != null) {
            try {
                nfcAdapter.disableReaderMode(activity);
            } catch (Exception e) {

                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "DTFNfcManagerError", "error", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Counterpart of enableForegroundDispatch, with the same null handling and logging as
     * disableReaderMode.
     */
    public static void disableForegroundDispatch(Activity activity, NfcAdapter nfcAdapter) {
        if (nfcAdapter != null) {
            try {
                nfcAdapter.disableForegroundDispatch(activity);
            } catch (Exception e) {

                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "DTFNfcManagerError", "error", Log.getStackTraceString(e));
            }
        }
    }

    public static NfcAdapter enableReaderMode(final Activity activity) {
        return enableReaderMode(activity, null);
    }

    /**
     * Returns the adapter on success. Returns null when the device has no adapter, or when
     * enabling throws, in which case the error is logged. Unlike enableForegroundDispatch, it does
     * not check whether NFC is switched on.
     */
    public static NfcAdapter enableReaderMode(final Activity activity, NfcAdapter.ReaderCallback readerCallback) {
        NfcAdapter nfcAdapter = null;
        try {
            nfcAdapter = NfcAdapter.getDefaultAdapter(activity);

            if (nfcAdapter == null) {
                // nfc unavailable
                return null;
            }

            Bundle options = new Bundle();
            // Delay in milliseconds between the adapter's checks that the tag is still in the
            // field.
            options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);

            // Every listed technology is polled, so NFC-A, B, F, V and barcode tags all reach the
            // callback.
            nfcAdapter.enableReaderMode(activity, readerCallback, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE, options);

            return nfcAdapter;
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "DTFNfcManagerError", "error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * The three strings go straight into the BAC key. If the key cannot be built, the exception is
     * recorded and the listener gets onFailed with code -1 before any card I/O. Tags without
     * IsoDep are left alone: no task starts and the listener receives no callback.
     */
    public static void reaTravel(Activity act, Tag tag, String passportnum, String birthday, String validity, OnGetResultListener listener) {
        BACKey bacKey;

        try {
            bacKey = new BACKey(passportnum, birthday, validity);
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
            listener.onFailed(-1, e.toString());
            return;
        }

        String[] techList = tag.getTechList();
        if (Arrays.asList(techList).contains("android.nfc.tech.IsoDep")) {
            ReadTask readTask = new ReadTask(IsoDep.get(tag), bacKey, listener);
            readTask.execute();
        }
    }

    /**
     * Returns null without changes when the device has no adapter or NFC is turned off, and
     * returns null with a logged error if any step throws. Otherwise it returns the adapter, which
     * the caller can later pass to disableForegroundDispatch.
     */
    public static NfcAdapter enableForegroundDispatch(final Activity activity) {
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (nfcAdapter == null) {
                // nfc unavailable
                return null;
            }

            if (!nfcAdapter.isEnabled()) {
                // nfc disabled
                return null;
            }

            // The intent reopens this activity class with FLAG_ACTIVITY_SINGLE_TOP, so an instance
            // already on top receives the tag intent instead of a new instance starting. From
            // Android 12 on, the pending intent is made mutable so the system can add the tag
            // extras to it.
            mNfcPendingIntent = PendingIntent.getActivity(
                    activity, 0,
                    new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

            if (mTagDetectedIntentFilter == null) {
                mTagDetectedIntentFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
                mTagDetectedIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            }

            if (mTechLists == null) {
                mTechLists = new String[][]{new String[]{NfcB.class.getName()}, new String[]{IsoDep.class.getName()}};
            }

            nfcAdapter.enableForegroundDispatch(
                    activity,
                    mNfcPendingIntent,
                    new IntentFilter[]{mTagDetectedIntentFilter},
                    mTechLists);

            return nfcAdapter;
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "DTFNfcManagerError", "error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Reads one document in the background. The result holders are filled in doInBackground and
     * handed to the listener only from onPostExecute. A null result means success, and a non-null
     * exception carries the failure. An AsyncTask instance runs only once, so each tag needs a new
     * ReadTask.
     */
    public static class ReadTask extends AsyncTask<Void, Void, Exception> {
        private IsoDep isoDep;
        private BACKeySpec bacKey;
        private OnGetResultListener mResultListener;
        /**
         * Receives the type, details and public key at the end of a successful read; after a
         * failure it is never delivered.
         */
        EDocument eDocument = new EDocument();
        DocType docType = DocType.OTHER;
        PersonDetails personDetails = new PersonDetails();
        AdditionalPersonDetails additionalPersonDetails = new AdditionalPersonDetails();
        long startReadTime;

        /**
         * Runs on the main thread before the background work, telling the listener that reading
         * has begun.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mResultListener.onStart();
        }

        /**
         * Private, so tasks are created only through reaTravel, after the BAC key is built and the
         * IsoDep check passes.
         */
        private ReadTask(IsoDep isoDep, BACKeySpec bacKey, OnGetResultListener listener) {
            this.isoDep = isoDep;
            this.bacKey = bacKey;
            this.mResultListener = listener;
        }

        /**
         * The steps run in a fixed order: open the transport, open the passport service, select
         * the applet, then authenticate if needed, and only then read data groups. Groups 1 and 2
         * are required, so an exception there aborts the whole read. Groups 3, 5, 7, 11 and 15
         * each sit in their own try block, and a failure there only leaves their fields unset.
         */
        @Override
        public Exception doInBackground(Void... params) {
            IsoDepCardService cardService = null;
            try {
                cardService = new IsoDepCardService(isoDep);
                cardService.open();
                PassportService passportService = new PassportService(cardService, 256, 224, true, false);
                passportService.open();

                passportService.sendSelectApplet(false);

                // The probe read of file 0x011E either succeeds or throws, and only a throw leads
                // to doBAC. If doBAC itself throws, the read stops and the outer catch returns
                // that exception.
                try {
                    // run BAC only if the file cannot be read without it
                    passportService.getInputStream((short) 0x011E).read();
                } catch (Exception e) {
                    passportService.doBAC(bacKey);
                }

                // read datagroup 1
                CardFileInputStream cardInputStreamDG1 = passportService.getInputStream(PassportService.EF_DG1);
                DG1File dg1File = new DG1File(cardInputStreamDG1);
                MRZInfo mrzInfo = dg1File.getMRZInfo();
                Log.d(TAG, "Personal Details read");
                // MRZ names use '<' as filler. Each '<' becomes a space and the ends are trimmed,
                // so JOHN<<PAUL<<< becomes JOHN  PAUL, keeping the inner double space.
                personDetails.setName(mrzInfo.getSecondaryIdentifier().replace("<", " ").trim());
                personDetails.setSurname(mrzInfo.getPrimaryIdentifier().replace("<", " ").trim());
                personDetails.setPersonalNumber(mrzInfo.getPersonalNumber());
                personDetails.setGender(mrzInfo.getGender().toString());
                personDetails.setBirthDate(MiscUtil.convertFromMrzBirthDate(mrzInfo.getDateOfBirth()));
                personDetails.setExpiryDate(MiscUtil.convertFromMrzDate(mrzInfo.getDateOfExpiry()));
                personDetails.setSerialNumber(mrzInfo.getDocumentNumber());
                personDetails.setNationality(mrzInfo.getNationality());
                personDetails.setIssuerAuthority(mrzInfo.getIssuingState());

                if ("I".equals(mrzInfo.getDocumentCode())) {
                    docType = DocType.ID_CARD;
                } else if ("P".equals(mrzInfo.getDocumentCode())) {
                    docType = DocType.PASSPORT;
                }

                // read datagroup 2
                CardFileInputStream cardInputStreamDG2 = passportService.getInputStream(PassportService.EF_DG2);
                DG2File dg2File = new DG2File(cardInputStreamDG2);
                List<FaceInfo> faceInfos = dg2File.getFaceInfos();
                List<FaceImageInfo> allFaceImageInfos = new ArrayList<>();
                // Images from every FaceInfo are gathered, but only the first one is decoded; if
                // there are none, the face fields remain unset.
                for (FaceInfo faceInfo : faceInfos) {
                    allFaceImageInfos.addAll(faceInfo.getFaceImageInfos());
                }
                if (!allFaceImageInfos.isEmpty()) {
                    FaceImageInfo faceImageInfo = allFaceImageInfos.iterator().next();
                    Image image = ImageUtil.getImage(ContextUtils.getApplication(), faceImageInfo);
                    personDetails.setFaceImage(image.getBitmapImage());
                    personDetails.setFaceImageBase64(image.getBase64Image());
                }

                // read datagroup 3
                try {
                    CardFileInputStream cardInputStreamDG3 = passportService.getInputStream(PassportService.EF_DG3);

                    DG3File dg3File = new DG3File(cardInputStreamDG3);
                    List<FingerInfo> fingerInfos = dg3File.getFingerInfos();
                    List<FingerImageInfo> allFingerImageInfos = new ArrayList<>();
                    for (FingerInfo fingerInfo : fingerInfos) {
                        allFingerImageInfos.addAll(fingerInfo.getFingerImageInfos());
                    }

                    // Unlike the face, every fingerprint image is decoded. The list is stored only
                    // when at least one image exists, so an empty DG3 leaves the fingerprints
                    // unset.
                    List<Bitmap> allFingerImages = new ArrayList<>();
                    if (!allFingerImageInfos.isEmpty()) {
                        for (FingerImageInfo fingerImageInfo : allFingerImageInfos) {
                            allFingerImages.add(ImageUtil.getImage(ContextUtils.getApplication(), fingerImageInfo).getBitmapImage());
                        }
                        personDetails.setFingerprints(allFingerImages);
                    }
                } catch (Exception e) {
                }

                // read datagroup 5
                try {
                    CardFileInputStream cardInputStreamDG5 = passportService.getInputStream(PassportService.EF_DG5);
                    DG5File dg5File = new DG5File(cardInputStreamDG5);
                    List<DisplayedImageInfo> displayedImageInfos = dg5File.getImages();
                    // Only the first displayed image becomes the portrait.
                    if (!displayedImageInfos.isEmpty()) {
                        DisplayedImageInfo displayedImageInfo = displayedImageInfos.iterator().next();
                        Image image = ImageUtil.getImage(ContextUtils.getApplication(), displayedImageInfo);
                        personDetails.setPortraitImage(image.getBitmapImage());
                        personDetails.setPortraitImageBase64(image.getBase64Image());
                    }
                } catch (Exception e) {
                }

                // read datagroup 7
                try {
                    CardFileInputStream cardInputStreamDG7 = passportService.getInputStream(PassportService.EF_DG7);
                    DG7File dg7File = new DG7File(cardInputStreamDG7);
                    List<DisplayedImageInfo> displayedImageInfos = dg7File.getImages();
                    // DG7 supplies the signature image, again taking only the first entry.
                    if (!displayedImageInfos.isEmpty()) {
                        DisplayedImageInfo displayedImageInfo = displayedImageInfos.iterator().next();
                        Image image = ImageUtil.getImage(ContextUtils.getApplication(), displayedImageInfo);
                        personDetails.setSignatureImage(image.getBitmapImage());
                        personDetails.setSignatureImageBase64(image.getBase64Image());
                    }
                } catch (Exception e) {
                }

                // read datagroup 11
                try {
                    CardFileInputStream cardInputStreamDG11 = passportService.getInputStream(PassportService.EF_DG11);
                    DG11File dg11File = new DG11File(cardInputStreamDG11);
                    // Fields are copied only when the parsed file reports a positive length.
                    // Otherwise the additional details stay empty, but the object is still
                    // attached to the document.
                    if (dg11File.getLength() > 0) {
                        additionalPersonDetails.setCustodyInformation(dg11File.getCustodyInformation());
                        additionalPersonDetails.setNameOfHolder(dg11File.getNameOfHolder());
                        additionalPersonDetails.setFullDateOfBirth(dg11File.getFullDateOfBirth());
                        additionalPersonDetails.setOtherNames(dg11File.getOtherNames());
                        additionalPersonDetails.setOtherValidTDNumbers(dg11File.getOtherValidTDNumbers());
                        additionalPersonDetails.setPermanentAddress(dg11File.getPermanentAddress());
                        additionalPersonDetails.setPersonalNumber(dg11File.getPersonalNumber());
                        additionalPersonDetails.setPersonalSummary(dg11File.getPersonalSummary());
                        additionalPersonDetails.setPlaceOfBirth(dg11File.getPlaceOfBirth());
                        additionalPersonDetails.setProfession(dg11File.getProfession());
                        additionalPersonDetails.setProofOfCitizenship(dg11File.getProofOfCitizenship());
                        additionalPersonDetails.setTag(dg11File.getTag());
                        additionalPersonDetails.setTagPresenceList(dg11File.getTagPresenceList());
                        additionalPersonDetails.setTelephone(dg11File.getTelephone());
                        additionalPersonDetails.setTitle(dg11File.getTitle());

                    }
                } catch (Exception e) {
                }

                // read datagroup 15  (public key)
                try {
                    CardFileInputStream cardInputStreamDG15 = passportService.getInputStream(PassportService.EF_DG15);
                    DG15File dg15File = new DG15File(cardInputStreamDG15);
                    // If DG15 is absent or cannot be parsed, the document's key stays unset.
                    PublicKey publicKey = dg15File.getPublicKey();
                    eDocument.setDocPublicKey(publicKey);
                } catch (Exception e) {
                }

                // Details are attached only after all groups have been read, so the document is
                // complete before onPostExecute passes it on.
                eDocument.setDocType(docType);
                eDocument.setPersonDetails(personDetails);
                eDocument.setAdditionalPersonDetails(additionalPersonDetails);
                return null;
            } catch (Exception e) {
                // The failure is logged and returned rather than thrown, so onPostExecute on the
                // main thread can turn it into a listener code.
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "NFC_READ", "eDocument", "eDocument is null", "Exception", e.getClass().getName(), "error", e.getMessage());
                RecordService.getInstance().recordException(e);
                return e;
            } finally {
                // Closes the transport on success and on failure alike; cardService is null only
                // if its constructor threw.
                if (cardService != null) {
                    cardService.close();
                }
            }
        }

        /**
         * Runs on the main thread. A CardServiceException reports the card's status word, an
         * IOException reports -1 and any other exception reports -10. With no exception, the
         * filled eDocument goes to onSuccess. If the listener is null, the result is dropped.
         */
        @Override
        public void onPostExecute(Exception exception) {
            if (mResultListener != null) {
                if (exception != null) {
                    if (exception instanceof CardServiceException) {
                        int sw = ((CardServiceException) exception).getSW();
                        mResultListener.onFailed(sw, ((CardServiceException) exception).getMessage());
                    } else if (exception instanceof IOException) {
                        mResultListener.onFailed(-1, exception.getMessage());
                    } else {
                        mResultListener.onFailed(-10, exception.getMessage());
                    }
                } else {
                    mResultListener.onSuccess(eDocument);
                }
            }
        }

        /**
         * doInBackground never publishes progress, so this override only defers to AsyncTask.
         */
        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
