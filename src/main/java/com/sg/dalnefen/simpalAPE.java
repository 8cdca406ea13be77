/*
 * Static 2D geometry helpers for a sprite game: overlap tests for circles, rectangles and points,
 * degree and radian conversion, angles between points or vectors, rotation of points, and a
 * velocity-based angular speed. Angles are in degrees counterclockwise from the positive x axis as
 * atan2 reports them, and getAngle_XY_X maps them into [0,360). The correction and torque methods
 * build on that. Nothing is stateful, and the methods only call one another.
 */
package com.sg.dalnefen;

public class simpalAPE {
    public static final double angleV = 100.0d;

    /**
     * Circles hit when the distance between centres is at most the sum of the radii, so touching
     * counts: centres 5 apart with radii 2 and 3 hit.
     */
    public static boolean isHitWithCircle(double x1, double y1, int r1, double x2, double y2, int r2) {
        return Math.sqrt(Math.pow(x1 - x2, 2.0d) + Math.pow(y1 - y2, 2.0d)) <= (r1 + r2);
    }

    public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Each rectangle is given by its bottom y and height, so its top is y - h; the strict
        // comparisons mean edge-sharing rectangles, e.g. x1=0,w1=10 and x2=10, do not hit.
        int y12 = y1 - h1;
        int y22 = y2 - h2;
        return x1 < x2 + w2 && x2 < x1 + w1 && y12 < y22 + h2 && y22 < y12 + h1;
    }

    public static boolean hit(int x1, int y1, int x2, int y2, int w2, int h2) {
        // Point-in-rectangle with the same y - h top; left and top edges are inclusive, right and
        // bottom exclusive.
        int y22 = y2 - h2;
        return x1 >= x2 && x1 < x2 + w2 && y1 >= y22 && y1 < y22 + h2;
    }

    public static boolean Hit(double x1, double y1, int r1, double x2, double y2) {
        // Square of half-side r1 around (x1,y1); low edges are exclusive, high edges inclusive.
        return x2 > x1 - r1 && x2 <= x1 + r1 && y2 > y1 - r1 && y2 <= y1 + r1;
    }

    public static double getCorrectionAngle(double angle) {
        // Integer division snaps to the centre of a 60-degree sector: 130 gives 2*60+30 = 150, and
        // anything below 60 gives 30.
        return (((int) angle) / 60) * 60 + 30;
    }

    public static double myround(double f) {
        // Rounds to two decimals, e.g. 3.14159 gives 3.14.
        return Math.round(f * 100.0d) / 100.0d;
    }

    public static double myround2(double f) {
        return Math.round(f);
    }

    public static double[] getCorrectionPosXY(double x, double y, double angle, double objx, double objy) {
        double range = 28.0d;
        double tempAngle = getAngle_XY_X(x, y, objx, objy);
        double CorAngle = getCorrectionAngle(tempAngle);
        // Point 28 units from (x,y) along 90 - angle plus the sector centre of the bearing to obj;
        // bearing 100 gives 150, so angle 0 gives direction 240, also returned third.
        double x1 = x + (Math.cos(getRadian((90.0d - angle) + CorAngle)) * range);
        double y1 = y + (Math.sin(getRadian((90.0d - angle) + CorAngle)) * range);
        return new double[]{x1, y1, (90.0d - angle) + CorAngle};
    }

    public static double[] getRotationPosXY2(double x1, double y1, double x2, double y2, double angle) {
        double roundedAngle = myround(angle);
        double x = x2 - x1;
        double y = y2 - y1;
        // Standard counterclockwise rotation of (x2,y2) about (x1,y1) by the angle rounded to two
        // decimals; (1,0) about the origin by 90 gives about (0,1).
        double x3 = (Math.cos((Math.PI * roundedAngle) / 180.0d) * x) - (Math.sin(0.017453292519943295d * roundedAngle) * y);
        double y3 = (Math.sin((Math.PI * roundedAngle) / 180.0d) * x) + (Math.cos(roundedAngle * 0.017453292519943295d) * y);
        return new double[]{x1 + x3, y1 + y3};
    }

    public static double[] getRotationPosXY(double L, double angle1, double angle2) {
        // Polar to Cartesian from the origin at angle1 + angle2 degrees.
        double x = L * Math.cos(getRadian(angle1 + angle2));
        double y = L * Math.sin(getRadian(angle1 + angle2));
        return new double[]{x, y};
    }

    public static double getRange(double x1, double y1, double x2, double y2) {
        double x = x2 - x1;
        double y = y2 - y1;
        return Math.sqrt((x * x) + (y * y));
    }

    public static double getAngle_XY_X(double x, double y, double mx, double my) {
        double d;
        double angle = (Math.atan2(my - y, mx - x) * 180.0d) / Math.PI;
        // atan2 yields (-180,180]; adding 360 to negatives maps into [0,360), so a target straight
        // below in math axes gives -90, then 270.
        if (angle < 0.0d) {
            d = angle + 360.0d;
        } else {
            d = angle;
        }
        return d;
    }

    public static double getAngle_xl(double x1, double y1, double x2, double y2) {
        double d;
        double n = (x1 * x2) + (y1 * y2);
        double m = Math.sqrt((x1 * x1) + (y1 * y1)) * Math.sqrt((x2 * x2) + (y2 * y2));
        // Angle from dot product over product of lengths, 0 to 180 degrees; a zero-length vector
        // yields 0.
        if (m == 0.0d) {
            System.out.println("求两个向量夹角参数错误");
            d = 0.0d;
        } else {
            d = Math.acos(n / m) * 57.29577951308232d;
        }
        return d;
    }

    public static double getRadian_XY_X(double x, double y, double mx, double my) {
        return Math.atan2(my - y, mx - x);
    }

    private static void conforMainCilcle(int x1, int y1, int r1, int angular_velocity, int r2) {
    }

    private static double getX(int x, int y, int l, int angle) {
        return x + (((double) l) * Math.cos(getRadian((double) angle)));
    }

    private static double getY(int x, int y, int l, int angle) {
        return y + (((double) l) * Math.sin(getRadian((double) angle)));
    }

    public static double getRadian(double angle) {
        return (Math.PI * angle) / 180.0d;
    }

    public static double getAngle(double radian) {
        return (radian * 180.0d) / Math.PI;
    }

    public static double getVX(int srcx, int srcy, int x, int y) {
        double vx = srcx;
        double L = getRange(vx, srcy, x, y);
        double angle = getAngle_XY_X(srcx, srcy, x, y);
        // cos(angle)*L equals x - srcx, so this reflects the source through the target: srcx 0, x
        // 3 gives 6.
        double vx2 = x + (Math.cos(getRadian(angle)) * L);
        return vx2;
    }

    public static double getVY(int srcx, int srcy, int x, int y) {
        double vy = srcx;
        double L = getRange(vy, srcy, x, y);
        double angle = getAngle_XY_X(srcx, srcy, x, y);
        double vy2 = y + (Math.sin(getRadian(angle)) * L);
        return vy2;
    }

    public static double getAngle_Torque_X(double x1, double y1, double x2, double y2, double vx, double vy) {
        double angle1 = getAngle_XY_X(x1, y1, x2, y2);
        double angle2 = getAngle_XY_X(0.0d, 0.0d, (int) vx, (int) vy);
        // getTorque takes the cosine of this, giving the signed velocity component perpendicular
        // to the line: line along x, velocity along y gives 180, so minus the speed.
        double angle12 = (angle2 + 90.0d) - angle1;
        return angle12;
    }

    public static double getTorque(double angle, double vx, double vy) {
        return Math.sqrt((vx * vx) + (vy * vy)) * Math.cos(getRadian(angle));
    }

    public static double getAngleV(double x1, double y1, double x2, double y2, double vx, double vy, double L) {
        double tempAngle = getAngle_Torque_X(x1, y1, x2, y2, vx, vy);
        double torque = getTorque(tempAngle, vx, vy);
        // Velocity components are truncated to int before their angle is taken; L of zero gives an
        // infinite or NaN double.
        return (torque * 100.0d) / L;
    }

    public static double getAngle(double[] dPoint) {
        double s1 = Math.sqrt(Math.pow(dPoint[0] - dPoint[2], 2.0d) + Math.pow(dPoint[1] - dPoint[3], 2.0d));
        double s2 = Math.sqrt(Math.pow(dPoint[4] - dPoint[2], 2.0d) + Math.pow(dPoint[5] - dPoint[3], 2.0d));
        double s3 = Math.sqrt(Math.pow(dPoint[0] - dPoint[4], 2.0d) + Math.pow(dPoint[1] - dPoint[5], 2.0d));
        // dPoint holds three (x,y) pairs; the angle is at the middle point between sides s1 and
        // s2, from sine = 2S/(s1*s2).
        double p = ((s1 + s2) + s3) / 2.0d;
        // Heron's formula for the triangle area
        double S = Math.sqrt((p - s3) * ((p - s1) * p * (p - s2)));
        return myround((180.0d * Math.asin((2.0d * S) / (s1 * s2))) / Math.PI);
    }
}
