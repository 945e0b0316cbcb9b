/*
 * Holds four string settings (key, service, terminal and trace ids) for a track service, and is
 * Serializable so it can be passed in a Bundle or Intent. It can be built in three ways: the
 * four-argument constructor, the chained setters, or builder() followed by the field methods and
 * build(). equals and hashCode both cover all four fields, so equal objects always hash alike.
 */
package net.fenrito.app.entitys;

import java.io.Serializable;

public class AMapTrackParameter implements Serializable {
    private String key;
    private String serviceId;
    private String terminalId;
    private String traceId;

    /**
     * Lets a subclass refuse equality with this type; equals checks it on the other object so the
     * result stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AMapTrackParameter;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AMapTrackParameter)) return false;
        AMapTrackParameter other = (AMapTrackParameter) o;
        // Calling canEqual on the other object means a subclass that overrides it can reject a
        // plain instance, even though instanceof passed.
        if (!other.canEqual((Object) this)) return false;
        Object this$key = this.getKey();
        Object other$key = other.getKey();
        // Two nulls count as equal, and a null against a non-null counts as unequal; the same rule
        // is applied to each field in order.
        if (this$key == null ? other$key != null : !this$key.equals(other$key)) return false;
        Object this$serviceId = this.getServiceId();
        Object other$serviceId = other.getServiceId();
        if (this$serviceId == null ? other$serviceId != null : !this$serviceId.equals(other$serviceId))
            return false;
        Object this$terminalId = this.getTerminalId();
        Object other$terminalId = other.getTerminalId();
        if (this$terminalId == null ? other$terminalId != null : !this$terminalId.equals(other$terminalId))
            return false;
        Object this$traceId = this.getTraceId();
        Object other$traceId = other.getTraceId();
        if (this$traceId == null ? other$traceId != null : !this$traceId.equals(other$traceId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds into result * 59 + hash, with 43 for null. With all four null: 1 → 102
        // → 6061 → 357642 → 21100921.
        final int PRIME = 59;
        int result = 1;
        Object $key = this.getKey();
        result = result * PRIME + ($key == null ? 43 : $key.hashCode());
        Object $serviceId = this.getServiceId();
        result = result * PRIME + ($serviceId == null ? 43 : $serviceId.hashCode());
        Object $terminalId = this.getTerminalId();
        result = result * PRIME + ($terminalId == null ? 43 : $terminalId.hashCode());
        Object $traceId = this.getTraceId();
        result = result * PRIME + ($traceId == null ? 43 : $traceId.hashCode());
        return result;
    }

    /**
     * Each setter returns this, so calls can be chained, such as new
     * AMapTrackParameter().setKey(k).setTraceId(t).
     */
    public AMapTrackParameter setKey(String key) {
        this.key = key;
        return this;
    }

    public AMapTrackParameter setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public AMapTrackParameter setTerminalId(String terminalId) {
        this.terminalId = terminalId;
        return this;
    }

    public AMapTrackParameter setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public AMapTrackParameter(String key, String serviceId, String terminalId, String traceId) {
        this.key = key;
        this.serviceId = serviceId;
        this.terminalId = terminalId;
        this.traceId = traceId;
    }

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public AMapTrackParameter() {
    }
    @Override
    public String toString() {
        // Null fields print as the word null.
        return String.format("AMapTrackParameter:key:%s,serviceId:%s,terminalId:%s,traceId:%s",key,serviceId,terminalId,traceId);
    }
    /**
     * Collects the fields apart from the entity; any field not set stays null in the built object.
     */
    public static class AMapTrackParameterBuilder {
        private String key;
        private String serviceId;
        private String terminalId;
        private String traceId;

        /**
         * Package-private, so code outside this package must start from
         * AMapTrackParameter.builder().
         */
        AMapTrackParameterBuilder() {
        }

        /**
         * Each call makes a new instance from the current values, so one builder can produce
         * several independent objects.
         */
        public AMapTrackParameter build() {
            return new AMapTrackParameter(key, serviceId, terminalId, traceId);
        }

        public AMapTrackParameterBuilder key(String key) {
            this.key = key;
            return this;
        }

        public AMapTrackParameterBuilder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public AMapTrackParameterBuilder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        @Override
        public String toString() {
            return "AMapTrackParameter.AMapTrackParameterBuilder(key=" + this.key + ", serviceId=" + this.serviceId + ", terminalId=" + this.terminalId + ", traceId=" + this.traceId + ")";
        }

        public AMapTrackParameterBuilder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }
    }

    public static net.fenrito.app.entitys.AMapTrackParameter.AMapTrackParameterBuilder builder() {
        return new net.fenrito.app.entitys.AMapTrackParameter.AMapTrackParameterBuilder();
    }

    public String getKey() {
        return this.key;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getTraceId() {
        return this.traceId;
    }

}
