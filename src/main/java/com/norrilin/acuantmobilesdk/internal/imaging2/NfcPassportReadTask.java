/*
 * Reads an electronic passport chip over NFC on a background thread, unlocks it with a BAC key
 * built from the document number, birth date and expiry date, and collects DG1, face and displayed
 * images and further data groups into an NFCData object. doInBackground runs a fixed sequence:
 * image and data group reads, chip authentication, active authentication (which also loads the
 * SOD), terminal authentication, and then hash, signer-validity and signature checks that read
 * what the earlier steps stored in NFCData. The outcome reaches the NFCTagReadingListener through
 * notifySuccess or notifyFailure, both posted to the activity's UI thread. Chip, active and
 * terminal authentication results are held in static fields, so every instance of the task shares
 * them.
 */
package com.norrilin.acuantmobilesdk.internal.imaging2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.util.Log;

import com.norrilin.acuantmobilesdk.models.NFCData;
import com.norrilin.acuantmobilesdk.models.NFCTagReadingListener;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.jmrtd.lds.CVCAFile;
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo;
import org.jmrtd.lds.DisplayedImageInfo;
import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG12File;
import org.jmrtd.lds.icao.DG14File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.DG3File;
import org.jmrtd.lds.icao.DG4File;
import org.jmrtd.lds.icao.DG5File;
import org.jmrtd.lds.icao.DG6File;
import org.jmrtd.lds.icao.DG7File;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.jmrtd.protocol.AAResult;
import org.jmrtd.protocol.CAResult;
import org.jmrtd.protocol.TAResult;
import org.spongycastle.crypto.Digest;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.digests.SHA224Digest;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.digests.SHA384Digest;
import org.spongycastle.crypto.digests.SHA512Digest;
import org.spongycastle.crypto.engines.RSAEngine;
import org.spongycastle.crypto.params.RSAKeyParameters;
import org.spongycastle.crypto.signers.ISO9796d2Signer;
import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * AsyncTask whose parameter is the discovered Tag; doInBackground returns null on every path, so
 * the String result carries nothing, and progress is not reported.
 */
public class NfcPassportReadTask extends AsyncTask<Tag, Void, String> {

    /**
     * Class.toString() yields "class " followed by the fully qualified name, and that whole string
     * is used as the log tag for the error logs below.
     */
    private static final String TAG =  NfcPassportReadTask.class.toString();
    /**
     * The three MRZ values are combined into the BACKey; any exception raised while building it is
     * caught in doInBackground and reported through notifyFailure.
     */
    private String documentNumber = null;
    private String dateOfBirth = null;
    private String dateOfExpiry = null;
    /**
     * May be null, in which case the posted callbacks run but report nothing.
     */
    NFCTagReadingListener listener = null;
    /**
     * Used only to post listener callbacks onto the UI thread; when null, neither success nor
     * failure reaches the listener.
     */
    private Activity activity = null;

    /**
     * MIME type strings for the image encodings that passport data groups can hold: JPEG, JPEG
     * 2000 under two names, and WSQ.
     */
    public static String MIME_JPEG = "image/jpeg";
    public static String MIME_JP2 = "image/jp2";
    public static String MIME_JPEG2000 = "image/jpeg2000";
    public static String MIME_WSQ = "image/x-wsq";

    static {
        // Registers the Bouncy Castle provider once, when the class loads, so the MessageDigest
        // and Signature lookups below can use its algorithms; the plain-ECDSA verifier names this
        // provider explicitly.
        Security.addProvider(new BouncyCastleProvider());
    }
    /**
     * caResult is written by performChipAuthentication and then handed to doTerminalAuth; aaResult
     * is written by performActiveAuthentication. doInBackground clears both before each read so a
     * value from an earlier task does not carry over.
     */
    private static  CAResult caResult = null;
    private static  AAResult aaResult = null;
    private static  TAResult taResult = null;

    /**
     * Only stores its arguments; no chip I/O happens until the task is executed.
     */
    public NfcPassportReadTask(Activity activity, String documentNumber, String dateOfBirth, String dateOfExpiry, NFCTagReadingListener listener) {
        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
        this.activity = activity;
        this.listener = listener;
        Log.d(TAG, "Initialized");
    }

    /**
     * Hook run on the UI thread after doInBackground, with its result, which is always null here;
     * empty so a subclass can override it.
     */
    protected void onReadFinished(String result) {

    }

    @Override
    protected String doInBackground(Tag... params) {
        Log.d(TAG, "Reading NFC");
        // Raises the worker thread to maximum priority for the length of the chip exchange.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        aaResult = null;
        caResult = null;

        PassportService passportService = null;
        InputStream dg1In = null;
        try {
            BACKey bacKey = new BACKey(documentNumber, dateOfBirth, dateOfExpiry);

            Tag tag = params[0];
            // IsoDep.get returns null when the tag does not support ISO-DEP. In that case the
            // tag's technology names are joined with spaces into the message, e.g.
            // [android.nfc.tech.NfcA, android.nfc.tech.Ndef] gives "The e-Chip
            // (android.nfc.tech.NfcA android.nfc.tech.Ndef) is not supported". An empty list keeps
            // the generic text.
            IsoDep isoDep = IsoDep.get(tag);
            if (isoDep == null) {
                String uid = "";
                String[] techList = tag.getTechList();
                if(techList != null && techList.length > 0) {
                    for (int i = 0; i < techList.length; i++) {
                        uid += techList[i] + " ";
                    }
                    uid = uid.trim();
                }
                String message =  "The e-Chip is not supported";
                if(uid != null && uid.length() != 0){
                    message = "The e-Chip (" + uid + ") is not supported";
                }
                notifyFailure(message);
                return null;
            }

            // Each transceive may take up to 5000 ms before the card layer gives up.
            isoDep.setTimeout(5000);

            CardService cardService = CardService.getInstance(isoDep);
            passportService = new PassportService(cardService);
            // Open, select the passport application, then run BAC with the MRZ-derived key. Every
            // later file read depends on this session; a wrong document number or date makes doBAC
            // throw, which is reported as a failure.
            passportService.open();
            passportService.sendSelectApplet(false);
            passportService.doBAC(bacKey);
            dg1In = passportService.getInputStream(PassportService.EF_DG1);
            DG1File dg1 = (DG1File) LDSFileUtil.getLDSFile(PassportService.EF_DG1, dg1In);
            // DG1 is the only data group whose failure aborts the whole read; the other groups
            // read below catch their own errors.
            NFCData nfcData = new NFCData(dg1);

            // The raw DG1 bytes are kept so verifyDataGroupHashes can hash them against the SOD
            // entry for group 1.
            nfcData.setDg1Encoded(dg1.getEncoded());
            // All three support flags start true; the authentication steps below can set them to
            // false when a required file is missing or the card operation fails.
            nfcData.setCaSupported(true);
            nfcData.setTaSupported(true);
            nfcData.setAaSupported(true);

            // Both image readers return null on card or I/O errors instead of throwing, so a
            // missing image does not stop the sequence; readFacePhoto also stores the DG2 encoding
            // in NFCData.
            Bitmap faceImage = readFacePhoto(passportService, nfcData);
            Bitmap displayedImage = readDisplayedImage(passportService);

            //Read Data Groups
            readDataGroups(passportService, nfcData);

            // Must run before doTerminalAuth, which receives the static caResult this call sets.
            // Chip authentication also stores the DG14 encoding used by the hash check.
            boolean caAuthenticated = performChipAuthentication(passportService, nfcData);
            nfcData.setCaAunthenticated(caAuthenticated);

            // Besides authenticating, this step loads the SOD and stores its digest algorithm,
            // data group hashes and signing data in NFCData. All three checks below read those
            // values, so it must run before them.
            boolean aaAuthenticated = performActiveAuthentication(passportService, nfcData);
            nfcData.setAaAunthenticated(aaAuthenticated);

            boolean taAuthenticated = doTerminalAuth(passportService, caResult, documentNumber, nfcData);
            nfcData.setTaAunthenticated(taAuthenticated);

            // The hash check uses only the encodings stored by the earlier reads; any data group
            // that could not be read is skipped rather than counted as a mismatch.
            nfcData.setAuthenticDataGroupHashes(verifyDataGroupHashes(nfcData));
            nfcData.setDocSignerValidity(checkDocSignerValidity(nfcData));
            nfcData.setAuthenticDocSignature(verifyDocSignature(nfcData));

            // Reached only if no exception escaped the steps above; because the optional reads and
            // protocols handle their own errors, a chip lacking some groups or protocols still
            // produces success.
            notifySuccess(nfcData, faceImage, displayedImage);

        } catch (CardServiceException e) {
            // The message passed on may be null, for example for a NullPointerException.
            notifyFailure(e.getMessage());
        } catch (IOException e) {
            notifyFailure(e.getMessage());
        } catch(Exception e){
            notifyFailure(e.getMessage());
        } finally {
            // The DG1 stream is closed before the service. An exception while closing is reported
            // through notifyFailure in addition to any notification already sent.
            try {
                if (dg1In != null) {
                    dg1In.close();
                }
                if (passportService != null) {
                    passportService.close();
                }
            } catch (Exception ioe) {
                notifyFailure(ioe.getMessage());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread and forwards the null result to the overridable hook.
        onReadFinished(result);
    }

    /**
     * Posts to the UI thread so the listener can touch views; the listener is checked for null
     * when the Runnable runs, not when it is posted.
     */
    public void notifySuccess(final NFCData data, final Bitmap faceImage, final Bitmap displayedImage){
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.tagReadSucceeded(data, faceImage, displayedImage);
                    }
                }
            });
        }
    }

    /**
     * Same posting as notifySuccess; the message may be null when it comes from an exception
     * without one.
     */
    public void notifyFailure(final String message){
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.tagReadFailed(message);
                    }
                }
            });
        }
    }

    /**
     * For each data group number in the SOD's hash map, recomputes the digest of the stored
     * encoding with the SOD's algorithm and compares it byte by byte. A null map gives false and
     * an empty map gives true. Keys outside 1 to 15, or groups whose encoding was never stored,
     * are skipped and count as matched. Example: the SOD lists DG1, DG2 and DG14 under SHA-256,
     * and each recomputed 32-byte digest must equal its entry; one differing byte returns false at
     * once.
     */
    private boolean verifyDataGroupHashes(NFCData data){
        Map<Integer, byte[]> dataGroupHashes = data.getDataGroupHashes();
        if(dataGroupHashes == null) return false;
        final Set<Integer> keys = dataGroupHashes.keySet();
        for (Integer key : keys) {
            byte[] value = dataGroupHashes.get(key);
            try {
                // Checked inside the loop, so with an empty map the method returns true even when
                // no algorithm was stored.
                if(data.getDigestAlgorithm() == null) {
                    Log.d("NORRILIN_NFC_TAG","Digest algorithm is null.Please make sure compile ('com.madgag.spongycastle:prov:1.54.0.0') is added in the build script");
                    return false;
                }
                // The algorithm name comes from the SOD (e.g. "SHA-256"). A name that no installed
                // provider supports lands in the NoSuchAlgorithmException branch and fails the
                // whole check.
                final MessageDigest messageDigest = MessageDigest.getInstance(data.getDigestAlgorithm());
                byte[] dgDigest = null;
                if (key == 1 && data.getDg1Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg1Encoded());
                } else if (key == 2 && data.getDg2Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg2Encoded());
                } else if (key == 3 && data.getDg3Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg3Encoded());
                } else if (key == 4 && data.getDg4Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg4Encoded());
                } else if (key == 5 && data.getDg5Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg5Encoded());
                } else if (key == 6 && data.getDg6Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg6Encoded());
                } else if (key == 7 && data.getDg7Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg7Encoded());
                } else if (key == 8 && data.getDg8Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg8Encoded());
                } else if (key == 9 && data.getDg9Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg9Encoded());
                } else if (key == 10 && data.getDg10Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg10Encoded());
                } else if (key == 11 && data.getDg11Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg11Encoded());
                } else if (key == 12 && data.getDg12Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg12Encoded());
                } else if (key == 13 && data.getDg13Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg13Encoded());
                } else if (key == 14 && data.getDg14Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg14Encoded());
                } else if (key == 15 && data.getDg15Encoded() != null) {
                    dgDigest = messageDigest.digest(data.getDg15Encoded());
                }
                // A null digest means the key was skipped above, so no comparison is made for it.
                if(dgDigest != null && dgDigest.length > 0){
                    // A length difference alone is enough to reject, and it also keeps the byte
                    // loop below inside both arrays.
                    if(dgDigest.length != value.length){
                        Log.d("NORRILIN_NFC_TAG","Hash did not match for key "+key + "    value :"+value+"    length="+value.length);
                        return false;
                    }else {
                        for (int i = 0; i < dgDigest.length; i++) {
                            if (dgDigest[i] != value[i]) {
                                Log.d("NORRILIN_NFC_TAG", "i=" + i + "    dgDigest=" + dgDigest[i] + "        value=" + value[i] + "   Hash did not match for key " + key + "    value :" + value + "    length=" + value.length + "   dgDigest=" + dgDigest);
                                return false;
                            }
                        }
                    }
                }
            } catch (final NoSuchAlgorithmException e) {
                Log.d("NORRILIN_NFC_TAG","Digest algorithm " + data.getDigestAlgorithm() + " is not available");
                return false;
            }
            // Logged for skipped keys as well as compared ones.
            Log.d("NORRILIN_NFC_TAG","Hash matched for key "+key);
        }
        return true;
    }

    /**
     * Verifies the SOD's signature over its eContent with the document signing certificate's
     * public key, using the algorithm named by the certificate's getSigAlgName. A missing SOD,
     * certificate, encoding, algorithm name or signature gives false, as does any of the four
     * checked exceptions caught below.
     */
    private boolean verifyDocSignature(NFCData data){
        try {
            SODFile sodFile = data.getSodFile();
            if(sodFile == null) return false;
            X509Certificate certificate =  sodFile.getDocSigningCertificate();
            if(certificate == null) return false;
            byte[] encryptedDigest =  sodFile.getEncryptedDigest();
            String sigAlgName = certificate.getSigAlgName();
            if(certificate.getEncoded() == null || sigAlgName == null || encryptedDigest == null) return false;
            Signature signature = Signature.getInstance(sigAlgName);
            // initVerify with a certificate takes the public key from that certificate.
            signature.initVerify(certificate);
            signature.update(sodFile.getEContent());
            return signature.verify(encryptedDigest);
        } catch (CertificateException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (SignatureException e) {
        } catch (InvalidKeyException e) {
        }
        return false;
    }

    /**
     * Returns null when the signer certificate is currently valid and also when no SOD was loaded;
     * otherwise it returns a message. checkValidity compares against the device's current time,
     * and its expired and not-yet-valid exceptions are CertificateExceptions, so their messages
     * are what the caller stores.
     */
    private String checkDocSignerValidity(NFCData data){
        try {
            SODFile sodFile = data.getSodFile();
            if(sodFile == null) return null;
            X509Certificate certificate =  sodFile.getDocSigningCertificate();
            if(certificate == null) return "Document signing certificate not found";
            certificate.checkValidity();
            return null;
        } catch (CertificateException e) {
            return e.getMessage();
        }
    }

    /**
     * Decodes the images in DG7. With several images, each one is decoded in turn and the last one
     * is returned. A missing file or any card or I/O error returns null. The DG7 encoding is
     * stored separately by readDisplayedSignature, which reads the file again.
     */
    private static Bitmap readDisplayedImage(PassportService passportService){
        InputStream in = null;
        DG7File dg7 = null;
        Bitmap image = null;
        int imageLength = 0;
        try{
            in = passportService.getInputStream(PassportService.EF_DG7);
            dg7 = (DG7File)LDSFileUtil.getLDSFile(PassportService.EF_DG7, in);
            List<DisplayedImageInfo> allFaceImageInfos = dg7.getImages();
            for (DisplayedImageInfo dii : allFaceImageInfos) {
                imageLength = dii.getImageLength();
                DataInputStream dataInputStream = new DataInputStream(dii.getImageInputStream());
                // The buffer is sized from the declared image length; if the stream ends sooner,
                // readFully throws EOFException, an IOException, and the method returns null.
                byte[] buffer = new byte[imageLength];
                dataInputStream.readFully(buffer);
                String mimeType = dii.getMimeType();
                image = ImageDecoder.decodeImage(buffer, imageLength, mimeType);
            }
        }catch (CardServiceException e) {
            return null;
        } catch (IOException e) {
            return null;
        }finally{
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        return image;
    }

    /**
     * Reads DG3, DG4, DG5, DG6, DG7, DG11 and DG12 in that order. Each reader is independent and
     * swallows its card and I/O errors, so an absent or protected group leaves its encoding unset,
     * and the hash check then skips it.
     */
    private static void readDataGroups(PassportService passportService, NFCData nfcData) {
        readFingerprints(passportService, nfcData);
        readIrisData(passportService, nfcData);
        readDisplayedPortrait(passportService, nfcData);
        readReservedGroup6(passportService, nfcData);
        readDisplayedSignature(passportService, nfcData);
        readAdditionalPersonalDetails(passportService, nfcData);
        readAdditionalDocumentDetails(passportService, nfcData);
    }

    /**
     * All seven readers follow the same pattern: open the file stream, parse it through
     * LDSFileUtil, store the encoding only when it is non-empty, and close the stream in finally
     * while ignoring close errors. Runtime exceptions such as a failed cast are not caught here
     * and end the whole read in doInBackground.
     */
    private static void readFingerprints(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        DG3File dg3File = null;
        try{
            in = passportService.getInputStream(PassportService.EF_DG3);
            dg3File = (DG3File)LDSFileUtil.getLDSFile(PassportService.EF_DG3, in);
            byte[] dg3Encoded = dg3File.getEncoded();
            if(dg3Encoded != null && dg3Encoded.length > 0){
                nfcData.setDg3Encoded(dg3Encoded);
            }
        }catch (CardServiceException e) {
            return;
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so this branch and the next behave the
            // same; both leave the DG3 encoding unset.
            return;
        } catch (IOException ioe) {
            return;
        }finally{
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Same pattern as readFingerprints, for DG4.
     */
    private static void readIrisData(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        DG4File dg4File = null;
        try{
            in = passportService.getInputStream(PassportService.EF_DG4);
            dg4File = (DG4File)LDSFileUtil.getLDSFile(PassportService.EF_DG4, in);
            byte[] dg4Encoded = dg4File.getEncoded();
            if(dg4Encoded != null && dg4Encoded.length > 0){
                nfcData.setDg4Encoded(dg4Encoded);
            }
        }catch (CardServiceException e) {
            return;
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException ioe) {
            return;
        }finally{
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Same pattern, for DG5; only the encoding is stored, and no image is decoded from it.
     */
    private static void readDisplayedPortrait(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        DG5File dg5File = null;
        try{
            in = passportService.getInputStream(PassportService.EF_DG5);
            dg5File = (DG5File)LDSFileUtil.getLDSFile(PassportService.EF_DG5, in);
            byte[] dg5Encoded = dg5File.getEncoded();
            if(dg5Encoded != null && dg5Encoded.length > 0){
                nfcData.setDg5Encoded(dg5Encoded);
            }
        }catch (CardServiceException e) {
            return;
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException ioe) {
            return;
        }finally{
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Same pattern, for DG6.
     */
    private static void readReservedGroup6(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        DG6File dg6File = null;
        try{
            in = passportService.getInputStream(PassportService.EF_DG6);
            dg6File = (DG6File)LDSFileUtil.getLDSFile(PassportService.EF_DG6, in);
            byte[] dg6Encoded = dg6File.getEncoded();
            if(dg6Encoded != null && dg6Encoded.length > 0){
                nfcData.setDg6Encoded(dg6Encoded);
            }
        }catch (CardServiceException e) {
            return;
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException ioe) {
            return;
        }finally{
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Reads DG7 a second time, only for its encoding and independently of the decode in
     * readDisplayedImage.
     */
    private static void readDisplayedSignature(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        DG7File dg7File = null;
        try{
            in = passportService.getInputStream(PassportService.EF_DG7);
            dg7File = (DG7File)LDSFileUtil.getLDSFile(PassportService.EF_DG7, in);
            byte[] dg7Encoded = dg7File.getEncoded();
            if(dg7Encoded != null && dg7Encoded.length > 0){
                nfcData.setDg7Encoded(dg7Encoded);
            }
        }catch (CardServiceException e) {
            return;
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException ioe) {
            return;
        }finally{
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Only the raw DG11 encoding is stored; none of its parsed fields are copied into NFCData
     * here.
     */
    private static void readAdditionalPersonalDetails(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        DG11File dg11File = null;
        try{
            in = passportService.getInputStream(PassportService.EF_DG11);
            dg11File = (DG11File)LDSFileUtil.getLDSFile(PassportService.EF_DG11, in);
            byte[] dg11Encoded = dg11File.getEncoded();
            if(dg11Encoded != null && dg11Encoded.length > 0){
                nfcData.setDg11Encoded(dg11Encoded);
            }
        }catch (CardServiceException e) {
            return;
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException ioe) {
            return;
        }finally{
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Same pattern, for DG12.
     */
    private static void readAdditionalDocumentDetails(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        DG12File dg12File = null;
        try{
            in = passportService.getInputStream(PassportService.EF_DG12);
            dg12File = (DG12File)LDSFileUtil.getLDSFile(PassportService.EF_DG12, in);
            byte[] dg12Encoded = dg12File.getEncoded();
            if(dg12Encoded != null && dg12Encoded.length > 0){
                nfcData.setDg12Encoded(dg12Encoded);
            }
        }catch (CardServiceException e) {
            return;
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException ioe) {
            return;
        }finally{
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Returns the last face image decoded across all FaceInfo entries, or null on a card or I/O
     * error.
     */
    private static Bitmap readFacePhoto(PassportService passportService, NFCData nfcData){
        InputStream is = null;
        DG2File dg2 = null;
        Bitmap image = null;
        int imageLength = 0;
        try{
            is = passportService.getInputStream(PassportService.EF_DG2);
            dg2 = (DG2File)LDSFileUtil.getLDSFile(PassportService.EF_DG2, is);
            // The DG2 encoding is stored before any image is decoded, so a decode failure later in
            // this method still leaves DG2 available for the hash check.
            nfcData.setDg2Encoded(dg2.getEncoded());

            List<FaceInfo> allFaceImageInfos = dg2.getFaceInfos();
            for (FaceInfo faceInfo : allFaceImageInfos) {
                List<FaceImageInfo> faceImageInfos = faceInfo.getFaceImageInfos();
                for (FaceImageInfo fii : faceImageInfos) {
                    imageLength = fii.getImageLength();
                    DataInputStream dataInputStream = new DataInputStream(fii.getImageInputStream());
                    byte[] buffer = new byte[imageLength];
                    dataInputStream.readFully(buffer);
                    String mimeType = fii.getMimeType();
                    image = ImageDecoder.decodeImage(buffer, imageLength, mimeType);
                }

            }
        }catch (CardServiceException e) {
            return null;
        } catch (IOException ioe) {
            return null;
        }finally{
            try {
                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return image;
    }

    /**
     * Reads DG14, stores its encoding and picks the chip authentication public key info among its
     * security infos; if several are present, the last one wins. With no such info, or when DG14
     * is missing or a card error occurs, caSupported becomes false and the method returns false.
     * It returns true only when doCA returns without throwing.
     */
    private static boolean performChipAuthentication(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        DG14File dg14File = null;
        ChipAuthenticationPublicKeyInfo chipAuthenticationPublicKeyInfo = null;
        try {
            in = passportService.getInputStream(PassportService.EF_DG14);
            dg14File = (DG14File)LDSFileUtil.getLDSFile(PassportService.EF_DG14, in);
            nfcData.setDg14Encoded(dg14File.getEncoded());
            for (SecurityInfo securityInfo : dg14File.getSecurityInfos()) if (securityInfo instanceof ChipAuthenticationPublicKeyInfo) chipAuthenticationPublicKeyInfo = (ChipAuthenticationPublicKeyInfo) securityInfo;
            if (chipAuthenticationPublicKeyInfo == null) {
                nfcData.setCaSupported(false);
                return false;
            }
            Log.i("EMRTD", "Chip Authentication starting");
            // The service is closed and reopened before doCA, and again before doAA in
            // performActiveAuthentication.
            passportService.close();
            passportService.open();
            // Stored in the static field that doInBackground later passes to doTerminalAuth; if
            // this call throws, caResult keeps the null set at the start of doInBackground.
            caResult = passportService.doCA(chipAuthenticationPublicKeyInfo.getKeyId(), chipAuthenticationPublicKeyInfo.getSubjectPublicKey());
            Log.i("EMRTD", "Chip authentnication succeeded");
            nfcData.setCaSupported(true);
        } catch (FileNotFoundException e) {
            nfcData.setCaSupported(false);
            Log.e(TAG,e.getLocalizedMessage());
            return false;
        } catch (IOException ioe) {
            nfcData.setCaSupported(false);
            Log.e(TAG,ioe.getLocalizedMessage());
            return false;
        } catch (CardServiceException cse) {
            nfcData.setCaSupported(false);
            Log.e(TAG,cse.getLocalizedMessage());
            return false;
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
        return true;
    }

    /**
     * Loads the SOD first and stores everything the later checks need. As a result, a chip without
     * DG15 still has its SOD data in NFCData, even though this method then sets aaSupported to
     * false and returns false.
     */
    private static boolean performActiveAuthentication(PassportService passportService, NFCData nfcData){
        InputStream in = null;
        InputStream sodIn = null;
        DG15File dg15 = null;
        SODFile sodFile = null;
        try {
            sodIn = passportService.getInputStream(PassportService.EF_SOD);
            sodFile = (SODFile)LDSFileUtil.getLDSFile(PassportService.EF_SOD, sodIn);
            nfcData.setSodFile(sodFile);
            nfcData.setSODEncoded(sodFile.getEncoded());
            nfcData.setLdsVersion(sodFile.getLDSVersion());
            String digestAlgorithm = sodFile.getDigestAlgorithm();
            nfcData.setDigestAlgorithm(digestAlgorithm);
            String signerInfoDigestAlgorithm = sodFile.getSignerInfoDigestAlgorithm();
            // The signer-info digest algorithm is stored as the signature algorithm and is also
            // passed to doAA below.
            nfcData.setSignatureAlgorithm(signerInfoDigestAlgorithm);
            nfcData.setDataGroupHashes(sodFile.getDataGroupHashes());

            in = passportService.getInputStream(PassportService.EF_DG15);
            dg15 = (DG15File)LDSFileUtil.getLDSFile(PassportService.EF_DG15, in);
            nfcData.setDg15Encoded(dg15.getEncoded());
            PublicKey publicKey = dg15.getPublicKey();
            byte[] challenge = new byte[0];
            // Keep requesting until at least three challenges were fetched and the last one is 8 bytes long
            int i = 0;
            while (challenge.length != 8 || i < 3) {
                challenge = passportService.sendGetChallenge();
                i++;
            }
            passportService.close();
            passportService.open();
            // The chip's response from doAA is not accepted as is: the returned AAResult is
            // checked locally by verifyActiveAuthentication, whose boolean becomes the result.
            aaResult = passportService.doAA(publicKey, digestAlgorithm, signerInfoDigestAlgorithm, challenge);
            nfcData.setAaSupported(true);
            return verifyActiveAuthentication(aaResult);
        } catch (FileNotFoundException e) {
            nfcData.setAaSupported(false);
            Log.e(TAG,e.getLocalizedMessage());
            return false;
        } catch (IOException ioe) {
            nfcData.setAaSupported(false);
            Log.e(TAG,ioe.getLocalizedMessage());
            return false;
        } catch (CardServiceException cse) {
            nfcData.setAaSupported(false);
            Log.e(TAG,cse.getLocalizedMessage());
            return false;
        } finally {
            try {
                if(sodIn != null) {
                    sodIn.close();
                }
                if(in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Checks the chip's answer against the DG15 public key. An RSA key signs by ISO 9796-2 with the
     * challenge as the part that is not recovered; trailer 0xBC means SHA-1, otherwise the byte
     * before 0xCC names the hash. An EC key answers with a plain r||s signature of the challenge.
     */
    private static boolean verifyActiveAuthentication(AAResult result) {
        try {
            byte[] response = result.getResponse();
            byte[] challenge = result.getChallenge();
            if (result.getPublicKey() instanceof RSAPublicKey) {
                RSAPublicKey rsaKey = (RSAPublicKey) result.getPublicKey();
                // The false flag marks these as public key parameters, used here for verification.
                RSAKeyParameters keyParameters = new RSAKeyParameters(false, rsaKey.getModulus(), rsaKey.getPublicExponent());
                RSAEngine rsa = new RSAEngine();
                rsa.init(false, keyParameters);
                // Raw RSA on the response recovers the ISO 9796-2 block; its last one or two bytes
                // carry the trailer.
                byte[] block = rsa.processBlock(response, 0, response.length);
                boolean implicitTrailer = (block[block.length - 1] & 0xFF) == 0xBC;
                // Example: a block ending in 0x34 0xCC gives hashId 0x34 and selects SHA-256,
                // while a block ending in 0xBC selects SHA-1. Any id not listed also falls back to
                // SHA-1.
                int hashId = implicitTrailer ? 0x33 : block[block.length - 2] & 0xFF;
                Digest digest = hashId == 0x34 ? new SHA256Digest() : hashId == 0x35 ? new SHA512Digest()
                        : hashId == 0x36 ? new SHA384Digest() : hashId == 0x38 ? new SHA224Digest() : new SHA1Digest();
                // The signer is told whether the trailer is implicit, so it expects the same
                // trailer form that was just read from the block.
                ISO9796d2Signer signer = new ISO9796d2Signer(new RSAEngine(), digest, implicitTrailer);
                signer.init(false, keyParameters);
                // The signer first recovers the message part carried inside the signature; the
                // challenge is then added as the non-recovered part, and verifySignature checks
                // the hash over both.
                signer.updateWithRecoveredMessage(response);
                signer.update(challenge, 0, challenge.length);
                return signer.verifySignature(response);
            }
            // For keys that are not RSA, hyphens are removed from the algorithm name, so "SHA-256"
            // becomes "SHA256withPLAIN-ECDSA", which the Bouncy Castle provider verifies as a
            // plain r||s signature.
            Signature ecdsa = Signature.getInstance(result.getSignatureAlgorithm().replace("-", "") + "withPLAIN-ECDSA", BouncyCastleProvider.PROVIDER_NAME);
            ecdsa.initVerify(result.getPublicKey());
            ecdsa.update(challenge);
            return ecdsa.verify(response);
        } catch (Exception e) {
            Log.e(TAG, "Active authentication response not verified: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Reads the CVCA file for the CA reference and calls doTA with that reference, no terminal
     * certificates or key, the caResult from chip authentication (which may be null) and the
     * document number. It returns true only when doTA returns; a missing CVCA file or a card or
     * I/O error sets taSupported to false.
     */
    private static boolean doTerminalAuth(PassportService passportService, CAResult caResult, String documentNumber, NFCData nfcData){

        InputStream in = null;
        InputStream in1 = null;
        DG14File dg14File = null;
        CVCAFile cvcaFile = null;
        try {
            in1 = passportService.getInputStream(PassportService.EF_CVCA);
            cvcaFile = (CVCAFile)LDSFileUtil.getLDSFile(PassportService.EF_CVCA, in1);
            in = passportService.getInputStream(PassportService.EF_DG14);
            dg14File = (DG14File)LDSFileUtil.getLDSFile(PassportService.EF_DG14, in);
            // Stored in the static taResult field.
            taResult = passportService.doTA(cvcaFile.getCAReference(), null, null, null, caResult, documentNumber);
            nfcData.setTaSupported(true);
        } catch (FileNotFoundException e) {
            nfcData.setTaSupported(false);
            Log.e(TAG,e.getLocalizedMessage());
            return false;
        } catch (IOException ioe) {
            nfcData.setTaSupported(false);
            Log.e(TAG,ioe.getLocalizedMessage());
            return false;
        } catch (CardServiceException cse) {
            Log.e(TAG,cse.getLocalizedMessage());
            nfcData.setTaSupported(false);
            return false;
        } catch (IllegalArgumentException iae) {
            // No terminal certificates or key are held here, so the chip's TA is not completed
            Log.e(TAG,iae.getLocalizedMessage());
            return false;
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(in1 != null) {
                    in1.close();
                }
            } catch (IOException ioe) {
            }
        }
        return true;
    }

}
