package gservices.dynamic;

/**
 * An object handed across an interface without exposing its type.
 */
public interface IObjectWrapper {
}
