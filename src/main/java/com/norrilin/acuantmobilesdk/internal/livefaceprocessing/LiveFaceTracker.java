/*
 * Turns face-detector updates into liveness reports by looking for eye blinks. create runs the
 * constructor, which builds a FaceDetector (classifications, prominent face only, accurate mode)
 * behind a LargestFaceFocusingProcessor that calls back into this tracker, and then returns the
 * wrapping LiveFaceDetector. Each update records per-eye open or closed samples in sliding
 * windows, and clears them whenever the face moves or changes size. It then reports a
 * LiveFaceDetails with the face, the last frame in which both eyes were open, and isLiveFace,
 * which is set when both windows show a state change. Missing faces and completion report an empty
 * LiveFaceDetails.
 */
package com.norrilin.acuantmobilesdk.internal.livefaceprocessing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.norrilin.acuantmobilesdk.LiveFaceListener;
import com.norrilin.acuantmobilesdk.models.LiveFaceDetails;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.google.android.gms.vision.face.LargestFaceFocusingProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveFaceTracker extends Tracker {


    private LiveFaceListener listener = null;
    private Tracker<Face> faceTracker = null;
    private Context context;
    private LiveFaceDetector detector;

    /**
     * Sliding windows of at most windowSize per-eye samples, where true means open.
     */
    private ArrayList<Boolean> leftEyeStates = new ArrayList<>();
    private ArrayList<Boolean> rightEyeStates = new ArrayList<>();
    /**
     * Recent face areas, capped at windowSize, so that each update can compare its area with the
     * one before it.
     */
    private ArrayList<Double> areaHistory = new ArrayList<>();

    private int windowSize = 30;
    /**
     * The number of state changes a window needs to count as a blink. With 1, a single
     * open-to-closed or closed-to-open step is enough.
     */
    private int transitionThreshold = 1;

    /**
     * Both start at zero, so the first update sees a large move and an area ratio of 0, and clears
     * the still-empty windows.
     */
    private PointF lastCenter = new PointF(0, 0);
    private double lastArea = 0;
    /**
     * Landmark positions as fractions of the face box, keyed by landmark type.
     */
    private Map<Integer, PointF> landmarkPositions = new HashMap<>();

    private Bitmap lastFrame;

    /**
     * The last accepted eye states. They are reused when the detector cannot compute a
     * probability, and they start as open.
     */
    private boolean leftEyeOpen = true;
    private boolean rightEyeOpen = true;

    private LiveFaceTracker(Context context, LiveFaceListener listener) {
        this.listener = listener;
        this.context = context;
        // Lets buildDetector hand this instance to the processor as the tracker that receives face
        // events.
        this.faceTracker = this;
        this.buildDetector();
    }

    private LiveFaceDetector buildDetector() {
        FaceDetector faceDetector = new FaceDetector.Builder(this.context)
                .setLandmarkType(FaceDetector.NO_LANDMARKS)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setTrackingEnabled(true)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setProminentFaceOnly(true)
                .setMinFaceSize(0.6F)
                .build();
        Detector.Processor<Face> faceProcessor = new LargestFaceFocusingProcessor.Builder(faceDetector, this.faceTracker).build();
        this.detector = new LiveFaceDetector(faceDetector);
        this.detector.setProcessor(faceProcessor);
        if (!faceDetector.isOperational()) {
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            context.registerReceiver(null, lowstorageFilter);
        }

        return detector;
    }

    public static LiveFaceDetector create(Context context, LiveFaceListener listener) {
        // The tracker stays reachable only through the processor held by the returned detector.
        return new LiveFaceTracker(context, listener).detector;
    }

    public void onNewFace(int id, Face item) {
    }

    private void recordLandmarks(Face face) {
        for (Landmark landmark : face.getLandmarks()) {
            PointF position = landmark.getPosition();
            // For example, a landmark at x=150 on a face starting at x=100 with width 200 is
            // stored as 0.25.
            float relativeX = (position.x - face.getPosition().x) / face.getWidth();
            float relativeY = (position.y - face.getPosition().y) / face.getHeight();
            landmarkPositions.put(landmark.getType(), new PointF(relativeX, relativeY));
        }
    }

    /**
     * Needs more than 5 samples. It counts neighbouring samples that differ and returns true once
     * the count reaches transitionThreshold. For example, open,open,open,open,closed,open is true
     * at the closed sample.
     */
    private boolean hasRightEyeTransitions() {
        int transitions = 0;
        if (this.rightEyeStates.size() > 5) {
            boolean state = this.rightEyeStates.get(0);
            for (int i = 1; i < this.rightEyeStates.size(); i++) {
                if (state != this.rightEyeStates.get(i)) {
                    transitions++;
                }

                if (transitions >= this.transitionThreshold) {
                    return true;
                }

                state = this.rightEyeStates.get(i);
            }
        }

        return false;
    }

    /**
     * Applies the same rule to the left-eye window.
     */
    private boolean hasLeftEyeTransitions() {
        int transitions = 0;
        if (this.leftEyeStates.size() > 5) {
            boolean state = this.leftEyeStates.get(0);
            for (int i = 1; i < this.leftEyeStates.size(); i++) {
                if (state != this.leftEyeStates.get(i)) {
                    transitions++;
                }

                if (transitions >= this.transitionThreshold) {
                    return true;
                }

                state = this.leftEyeStates.get(i);
            }
        }

        return false;
    }

    @Override
    public void onUpdate(Detector.Detections detections, Object o) {
        // Bridges the raw Tracker type to the typed handler. An item that is not a Face would fail
        // the cast.
        this.onFaceUpdate(detections, (Face) o);
    }

    public void onFaceUpdate(Detector.Detections<Face> detections, Face face) {

        this.recordLandmarks(face);
        PointF currentCenter = face.getPosition();

        // Measured on the face's top-left position in frame coordinates. With a threshold of 0.9,
        // almost any shift clears the windows, so blinks count only while the face is held still.
        double distanceMoved = Math.hypot(this.lastCenter.x - currentCenter.x, this.lastCenter.y - currentCenter.y);
        double area = face.getHeight() * face.getWidth();

        this.lastCenter = face.getPosition();

        if (distanceMoved > 0.9) {
            this.leftEyeStates.clear();
            this.rightEyeStates.clear();
        }

        // A ratio below 0.97 means a size change of more than 3%. For example, 10000 then 9600
        // gives 0.96 and clears both windows.
        if ((Math.min(this.lastArea, area) / Math.max(this.lastArea, area)) < 0.97) {
            this.leftEyeStates.clear();
            this.rightEyeStates.clear();
        }

        this.lastArea = area;

        // Drops the oldest area so the history never exceeds windowSize.
        if (this.areaHistory.size() >= this.windowSize) {
            this.areaHistory.remove(0);
        }

        this.areaHistory.add(area);
        float leftEyeProbability = face.getIsLeftEyeOpenProbability();

        boolean isLeftEyeOpen = false;
        // With no computed probability, the last accepted state is reused and no sample is
        // recorded.
        if (leftEyeProbability == face.UNCOMPUTED_PROBABILITY) {
            isLeftEyeOpen = this.leftEyeOpen;
        } else {
            isLeftEyeOpen = leftEyeProbability > 0.5F;

            if (!isLeftEyeOpen) {
                // The current area has just been appended, so size-2 is the previous update's
                // area. With a single entry, index 0 is the current area and the ratio is 1.
                double lastWindowArea = this.areaHistory.get(Math.max(0, this.areaHistory.size() - 2));
                // A closed sample is kept only if the area stayed within 2%. For example, 10000
                // then 9850 gives 0.985 and is kept, while 9750 gives 0.975, which is rejected
                // here but does not clear the windows above. A rejected closed reading still sets
                // the local flag to false for this update.
                if ((Math.min(lastWindowArea, area) / Math.max(lastWindowArea, area)) > 0.98) {
                    if (this.leftEyeStates.size() >= this.windowSize) {
                        this.leftEyeStates.remove(0);
                    }

                    this.leftEyeStates.add(isLeftEyeOpen);
                    this.leftEyeOpen = isLeftEyeOpen;
                }
            } else {
                if (this.leftEyeStates.size() >= this.windowSize) {
                    this.leftEyeStates.remove(0);
                }

                this.leftEyeStates.add(isLeftEyeOpen);
                this.leftEyeOpen = isLeftEyeOpen;
            }
        }

        float rightEyeOpenProbability = face.getIsRightEyeOpenProbability();
        boolean isRightEyeOpen = false;
        if (rightEyeOpenProbability == face.UNCOMPUTED_PROBABILITY) {
            isRightEyeOpen = this.rightEyeOpen;
        } else {
            isRightEyeOpen = rightEyeOpenProbability > 0.5F;
            if (!isRightEyeOpen) {

                // Same stability rule as for the left eye. The previous area is taken from the
                // history.
                double lastWindowArea = this.areaHistory.get(Math.max(0, this.areaHistory.size() - 2));
                if ((Math.min(lastWindowArea, area) / Math.max(lastWindowArea, area)) > 0.98) {
                    if (this.rightEyeStates.size() >= this.windowSize) {
                        this.rightEyeStates.remove(0);
                    }

                    this.rightEyeStates.add(isRightEyeOpen);
                    this.rightEyeOpen = isRightEyeOpen;
                }
            } else {
                if (this.rightEyeStates.size() >= this.windowSize) {
                    this.rightEyeStates.remove(0);
                }

                this.rightEyeStates.add(isRightEyeOpen);
                this.rightEyeOpen = isRightEyeOpen;
            }
        }

        if (this.listener != null) {
            LiveFaceDetails details = new LiveFaceDetails();
            details.face = face;
            // A frame is stored only when both eyes read open in this update, so details.image is
            // the latest open-eyed frame, or null until one is seen.
            if (isLeftEyeOpen && isRightEyeOpen) {
                this.lastFrame = this.detector.getFrame();
            }

            details.image = this.lastFrame;
            // Liveness needs a transition in both eye windows.
            details.isLiveFace = this.hasLeftEyeTransitions() && this.hasRightEyeTransitions();
            this.listener.liveFaceDetailsCaptured(details);
        }
    }

    @Override
    public void onDone() {
        LiveFaceDetails details = new LiveFaceDetails();
        // Sends a freshly constructed LiveFaceDetails with no face or image assigned.
        this.listener.liveFaceDetailsCaptured(details);
    }

    @Override
    public void onMissing(Detector.Detections detections) {
        // Sends an empty LiveFaceDetails, just as onDone does.
        LiveFaceDetails details = new LiveFaceDetails();
        this.listener.liveFaceDetailsCaptured(details);
    }

    @Override
    public void onNewItem(int i, Object o) {
        // Forwards to onNewFace, which does nothing, so the first sighting records no samples.
        this.onNewFace(i, (Face) o);
    }
}
