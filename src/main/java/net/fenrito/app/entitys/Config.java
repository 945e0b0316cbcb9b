package net.fenrito.app.entitys;

/**
 * Holds Alibaba Cloud OSS access keys and bucket names as compile-time constants; javac inlines
 * these into each class that reads them.
 */
public class Config {
    //阿里云oss access_key_id
    public static final String OSS_ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    //阿里云oss access_key_secret
    public static final String OSS_ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";
    //阿里云oss bucketname
    public static final String BUCKET_NAME = "tcdc-chauffeur";
    /**
     * Second bucket, apart from BUCKET_NAME.
     */
    public static final String BUCKET_NAME_FILE = "tc0451-sound";

}
