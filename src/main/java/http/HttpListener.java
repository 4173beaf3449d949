package http;

import net.RequestListener;

/**
 * The http package's name for net.RequestListener: one listener type.
 */
public interface HttpListener extends RequestListener {
}
