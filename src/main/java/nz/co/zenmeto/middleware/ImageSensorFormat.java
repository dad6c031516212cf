package nz.co.zenmeto.middleware;

/** Common Image Sensor Format indicators */
public enum ImageSensorFormat {
    /**
     * Listed from the largest sensor format to the smallest.
     */
    MediumFormat,
    FullFrame,
    ApsH,
    ApsC,
    MicroFourThirds,
    OneInch
}
