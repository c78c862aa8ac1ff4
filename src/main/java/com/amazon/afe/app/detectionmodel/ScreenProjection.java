/*
 * Converts a gaze network's output into an on-screen pixel point. The constructor reads two JSON
 * asset files for calibration and camera/device specs, then takes the depth zWorld and the
 * calibration config from the eye-gaze settings. getScreenProjection picks one of two paths from
 * OpenCVDetectionModel.MODEL_FLAG. For 1, retrieveScreenPointInPixel maps two outputs linearly
 * using fixed screen constants. Otherwise the face box is undistorted and back-projected to a 3D
 * point, getRotationMatrix orients the gaze vector from it, and the ray is intersected with the z
 * = 0 plane and scaled from millimetres to pixels. Both paths finish by applying the calibration
 * ratios and offsets.
 */
package com.amazon.afe.app.detectionmodel;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.ui.TapToAlexaSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

public class ScreenProjection {
    /**
     * These fixed dimensions are read only by retrieveScreenPointInPixel; the JSON device values
     * drive the other path.
     */
    double SUNSTONE_SCREEN_WIDTH_IN_MM=239.3;
    double SUNSTONE_SCREEN_HEIGHT_IN_MM=143.9;
    double SUNSTONE_TOP_CAMERA_POSITION_X=119.25;
    double SUNSTONE_TOP_CAMERA_POSITION_Y=5.55;
    /**
     * Depth of the face along the camera axis, taken from the settings. It sets the scale of the
     * back-projected face point and so of the final screen point.
     */
    public float zWorld;
    /**
     * The ratios scale and the offsets shift the final pixel coordinates in both projection paths.
     */
    public static class CalibrationConfig {
        public float offset_x;
        public float offset_y;
        public float ratio_x;
        public float ratio_y;
    }
    /**
     * Camera intrinsics in OpenCV's pinhole and distortion model: focal lengths, principal point,
     * radial k terms and tangential p terms.
     */
    public static class CameraParams {
        float width;
        float height;
        float c_x;
        float c_y;
        float f_x;
        float f_y;
        float k_1;
        float k_2;
        float k_3;
        float k_4;
        float k_5;
        float k_6;
        float p_1;
        float p_2;
    }
    public static class CameraFOV {
        float horizontal_degrees;
        float vertical_degrees;
    }
    public static class DeviceParams {
        float screen_width_mm;
        float screen_height_mm;
        float camera_offset_x_mm;
        float camera_offset_y_mm;
    }
    public static class DeviceSpecs {
        CameraParams camera_params;
        CameraFOV camera_fov;
        DeviceParams device_params;
        float mean_face_height_mm;
    }

    public DeviceSpecs deviceSpecs;
    public CalibrationConfig calibrationConfig;


    /**
     * If reading or parsing either file fails, the error is printed and none of calibrationConfig,
     * deviceSpecs or zWorld is assigned, so they keep null, null and 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public ScreenProjection(Context context, TapToAlexaSettings.EyeGazeSettings eyeGazeSettings, DefaultPreferences prefs) {
        try {
            String calibration = prefs.getAssetFilePath(context.getAssets(), DefaultPreferences.Files.CALIBRATION);
            String camera_params_file = prefs.getAssetFilePath(context.getAssets(), DefaultPreferences.Files.CAMERA_PARAMS);
            File calibration_config_fp = new File(calibration);
            File camera_params_file_fp = new File(camera_params_file);

            String content = new String(Files.readAllBytes(calibration_config_fp.toPath()));
            JSONObject calibration_config = new JSONObject(content);
            content = new String(Files.readAllBytes(camera_params_file_fp.toPath()));
            JSONObject camera_params = new JSONObject(content);
            calibrationConfig = loadCalibrationConfig(calibration_config);
            deviceSpecs = loadDeviceSpecs(camera_params);
            zWorld = eyeGazeSettings.getCameraZWorld();
            // This is assigned last, so the settings' calibration replaces the values just read
            // from the file.
            calibrationConfig = eyeGazeSettings.getCameraCalibrationConfig();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * getDouble throws on a missing key, which stops reading there. Fields read before it keep
     * their values, the rest stay 0, and the object is still returned.
     */
    static CalibrationConfig loadCalibrationConfig(JSONObject config) {
        CalibrationConfig cfg = new CalibrationConfig();

        try {
            cfg.offset_x = (float) config.getDouble("offset_x");
            cfg.offset_y = (float) config.getDouble("offset_y");
            cfg.ratio_x = (float) config.getDouble("ratio_x");
            cfg.ratio_y = (float) config.getDouble("ratio_y");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cfg;
    }

    /**
     * Fills the three nested sections in order. A missing key ends the fill at that point, so
     * later sections stay null and later numbers stay 0. The partly filled specs are still
     * returned.
     */
    static DeviceSpecs loadDeviceSpecs(JSONObject cfg) {
        DeviceSpecs deviceSpecs = new DeviceSpecs();
        JSONObject obj;
        try {
            obj = cfg.getJSONObject("camera_params");
            deviceSpecs.camera_params = new CameraParams();
            deviceSpecs.camera_params.width = (float) obj.getDouble("width");
            deviceSpecs.camera_params.height = (float) obj.getDouble("height");
            deviceSpecs.camera_params.c_x = (float) obj.getDouble("c_x");
            deviceSpecs.camera_params.c_y = (float) obj.getDouble("c_y");
            deviceSpecs.camera_params.f_x = (float) obj.getDouble("f_x");
            deviceSpecs.camera_params.f_y = (float) obj.getDouble("f_y");
            deviceSpecs.camera_params.k_1 = (float) obj.getDouble("k_1");
            deviceSpecs.camera_params.k_2 = (float) obj.getDouble("k_2");
            deviceSpecs.camera_params.k_3 = (float) obj.getDouble("k_3");
            deviceSpecs.camera_params.k_4 = (float) obj.getDouble("k_4");
            deviceSpecs.camera_params.k_5 = (float) obj.getDouble("k_5");
            deviceSpecs.camera_params.k_6 = (float) obj.getDouble("k_6");
            deviceSpecs.camera_params.p_1 = (float) obj.getDouble("p_1");
            deviceSpecs.camera_params.p_2 = (float) obj.getDouble("p_2");

            obj = cfg.getJSONObject("camera_fov");
            deviceSpecs.camera_fov = new CameraFOV();
            deviceSpecs.camera_fov.horizontal_degrees = (float) obj.getDouble("horizontal_degrees");
            deviceSpecs.camera_fov.vertical_degrees = (float) obj.getDouble("vertical_degrees");

            obj = cfg.getJSONObject("device_params");
            deviceSpecs.device_params = new DeviceParams();
            deviceSpecs.device_params.screen_width_mm = (float) obj.getDouble("screen_width_mm");
            deviceSpecs.device_params.screen_height_mm = (float) obj.getDouble("screen_height_mm");
            deviceSpecs.device_params.camera_offset_x_mm = (float) obj.getDouble("camera_offset_x_mm");
            deviceSpecs.device_params.camera_offset_y_mm = (float) obj.getDouble("camera_offset_y_mm");

            deviceSpecs.mean_face_height_mm = (float) cfg.getDouble("mean_face_height_mm");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceSpecs;
    }

    // Builds a rotation matrix whose z axis points along the given 1x3 vector
    public void getRotationMatrix(Mat rvec, Mat rmat) {
        // Rows are built as [u; v x u; v], with v the unit input and u = (v_z, 0, -v_x)
        // normalised, then transposed into columns. Input (0, 0, 5) gives v = (0, 0, 1), u = (1,
        // 0, 0), v x u = (0, 1, 0) and the identity.
        Mat origin_point = Mat.zeros(1, 3, CvType.CV_32F);
        Mat x_point = new Mat();

        double rvecNorm = Core.norm(rvec);
        Core.divide(rvec, new Scalar(rvecNorm), x_point);

        origin_point.put(0, 0, x_point.get(0, 2));
        origin_point.put(0, 1, 0);
        origin_point.put(0, 2, -1 * x_point.get(0, 0)[0]);

        // The input needs a nonzero x or z part; otherwise this norm is zero and u has no
        // direction.
        double originPointNorm = Core.norm(origin_point);
        Core.divide(origin_point, new Scalar(originPointNorm), origin_point);
        // cross(v, u) is perpendicular to both unit vectors, and with u and v it forms a
        // right-handed frame.
        Mat cross_res = x_point.cross(origin_point);
        List<Mat> list = new ArrayList<Mat>();
        list.add(origin_point);
        list.add(cross_res);
        list.add(x_point);
        Core.vconcat(list, rmat);
        Core.transpose(rmat, rmat);
    }

    /**
     * width and height are the target size in pixels. On the MODEL_FLAG 1 path faceBox is not used
     * and only the first two outputs of detection are read.
     */
    public Point getScreenProjection(Rect faceBox, Mat detection, int width, int height) {
        Point result = new Point();

        if (OpenCVDetectionModel.MODEL_FLAG == 1) {
            result = retrieveScreenPointInPixel(detection, width, height);
            final Point pogPoint = new Point();
            pogPoint.x = detection.get(0, 0)[0];
            pogPoint.y = detection.get(0, 1)[0];
        } else {

            //face box corners as 2D points
            MatOfPoint2f imgPoints = new MatOfPoint2f(
                    new Point(faceBox.x, faceBox.y),
                    new Point(faceBox.x + faceBox.width, faceBox.y + faceBox.height)
            );

            // With the camera matrix as the last argument, undistortPoints returns pixel
            // coordinates rather than normalised ones, which the pinhole step below relies on.
            MatOfPoint2f undistorted_points = new MatOfPoint2f();
            //initialize camera matrix
            Mat cameraMatrix = new Mat(3, 3, CvType.CV_32F);
            cameraMatrix.put(0, 0, deviceSpecs.camera_params.f_x, 0, deviceSpecs.camera_params.c_x);  //[0][0] = f_x, [0][2] = c_x
            cameraMatrix.put(1, 0, 0, deviceSpecs.camera_params.f_y, deviceSpecs.camera_params.c_y); //[1][1] = f_y, [1][2] = c_y
            cameraMatrix.put(2, 0, 0, 0, 1); //[2][2] = 1;

            //initialize distortion coefficients
            Mat distCoeffs = new Mat(8, 1, CvType.CV_32F);
            // Filled in OpenCV's 8-term order: k1, k2, p1, p2, k3, k4, k5, k6.
            distCoeffs.put(0, 0, deviceSpecs.camera_params.k_1, deviceSpecs.camera_params.k_2, deviceSpecs.camera_params.p_1, deviceSpecs.camera_params.p_2, deviceSpecs.camera_params.k_3, deviceSpecs.camera_params.k_4, deviceSpecs.camera_params.k_5, deviceSpecs.camera_params.k_6);

            //calculate undistorted
            Calib3d.undistortPoints(imgPoints, undistorted_points, cameraMatrix, distCoeffs, new Mat(), cameraMatrix);

            //Pinhole camera model to convert 2d coordinates
            //to 3d coordinates(the origin shifted to the camera origin)

            float centroid_x = (float) ((undistorted_points.get(0, 0)[0] + undistorted_points.get(1, 0)[0]) / 2);
            // The midpoint of the two corners is the face centre. Back-projecting it at depth
            // zWorld gives x = zWorld(u - c_x)/f_x, so zWorld 500, u 740, c_x 640 and f_x 1000
            // give 50.
            float centroid_y = (float) ((undistorted_points.get(0, 0)[1] + undistorted_points.get(1, 0)[1]) / 2);
            float y_cam = (float) ((zWorld * (centroid_y - cameraMatrix.get(1, 2)[0])) / cameraMatrix.get(1, 1)[0]);
            float x_cam = (float) ((zWorld * (centroid_x - cameraMatrix.get(0, 2)[0])) / cameraMatrix.get(0, 0)[0]);
            Mat point_cam = new Mat(1, 3, CvType.CV_32F);
            point_cam.put(0, 0, x_cam, y_cam, zWorld);

            //calculating rotation matrix based on the translation vector
            Mat r = new Mat(3, 3, CvType.CV_32F);
            // r maps the camera z axis onto the direction of the face point, so the gaze vector is
            // rotated into the camera frame.
            getRotationMatrix(point_cam, r);

            //getting 3D ray from the detection vector
            Mat vector = new Mat(1, 3, CvType.CV_32F);
            // copyTo gives vector the detection's one-row shape, and the transpose makes it the
            // 3x1 column that gemm needs.
            detection.copyTo(vector);
            Core.transpose(vector, vector);
            Mat ray = new Mat(3, 1, CvType.CV_32F);

            //normalize the vector, then rotate it
            double vectorNorm = Core.norm(vector);
            Core.divide(vector, new Scalar(vectorNorm), vector);
            // ray = r times the unit gaze vector; the empty Mat with beta 0 adds no extra term.
            Core.gemm(r, vector, 1, new Mat(), 0, ray);

            //Line-plane intersection of the ray with the screen plane
            float xx_cam = (float) (point_cam.get(0, 0)[0] - ((ray.get(0, 0)[0] / ray.get(2, 0)[0]) * point_cam.get(0, 2)[0]));
            // Intersects P + t * ray with the z = 0 plane, where t = -P_z/ray_z. P (50, 20, 500)
            // and ray (0.1, 0.2, -1) give (100, 120).
            float yy_cam = (float) (point_cam.get(0, 1)[0] - ((ray.get(1, 0)[0] / ray.get(2, 0)[0]) * point_cam.get(0, 2)[0]));

            //shift by the camera offset on the device
            float xx_cam_prcnt = xx_cam + deviceSpecs.device_params.camera_offset_x_mm;
            float yy_cam_prcnt = yy_cam + deviceSpecs.device_params.camera_offset_y_mm;

            //Translating and scaling the cartesian coordinate relative to the device center
            float center_x = width / 2f;
            float center_y = height / 2f;

            //converting from mm to pixels
            float x_final = (xx_cam_prcnt * (width * calibrationConfig.ratio_x)) / (deviceSpecs.device_params.screen_width_mm);
            // Converts millimetres to pixels: with width 1280, ratio_x 1 and a 239.3 mm screen,
            // 100 mm becomes about 534.9 px, and 640 is then added to centre it.
            float y_final = (yy_cam_prcnt * (height * calibrationConfig.ratio_y)) / (deviceSpecs.device_params.screen_height_mm);
            float pixel_screen_x = x_final + center_x;
            // The y value is negated, so a positive millimetre y moves the point above the screen
            // centre.
            float pixel_screen_y = -1 * y_final + center_y;

            // The calibration offsets are added last, in pixels, after the ratio scaling.
            result.x = pixel_screen_x += calibrationConfig.offset_x;
            result.y = pixel_screen_y += calibrationConfig.offset_y;
        }

        return result;
    }

    /**
     * A linear map with no camera model: x = (xAngle * 10 + 119.25) / 239.3 * width, so xAngle 0
     * on 1280 px gives about 637.9. y uses the negated (yAngle * 10 + 5.55), so yAngle -5 on 720
     * px gives about 222.4.
     */
    public Point retrieveScreenPointInPixel(Mat pogPoint, int width, int height) {
        Point pclickPoint = new Point(0.0 , 0.0);
        double xAngle = pogPoint.get(0,0)[0];
        double yAngle = pogPoint.get(0,1)[0];
        double xWorld = SUNSTONE_TOP_CAMERA_POSITION_X * -1;
        double yWorld = SUNSTONE_TOP_CAMERA_POSITION_Y * -1;
        double xWorld1 = (xAngle*10 - xWorld )/ (SUNSTONE_SCREEN_WIDTH_IN_MM) * width;
        double yWorld1 = (yAngle*10 - yWorld )*-1/ (SUNSTONE_SCREEN_HEIGHT_IN_MM) * height;

        // Here the ratios scale the whole pixel value from the screen origin, not distances from
        // the centre as in the other path.
        xWorld1 = xWorld1 * calibrationConfig.ratio_x;
        pclickPoint.x = xWorld1 + calibrationConfig.offset_x;
        yWorld1 = yWorld1 * calibrationConfig.ratio_y;
        pclickPoint.y = yWorld1 + calibrationConfig.offset_y;
        return pclickPoint;
    }
}
