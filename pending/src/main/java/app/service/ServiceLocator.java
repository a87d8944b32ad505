/*
 * Gives static access to request, binding, scope, producer, sink, channel and description
 * operations, each forwarded unchanged to one ServiceFacade picked when the class is first
 * initialized.
 */
package app.service;

import id.Binding;
import id.Channel;
import id.Producer;
import id.Result;
import id.Scope2;
import id.Sink;

import app.service.ServiceImplementation;

public final class ServiceLocator {

    private static final Binding[] emptyBindings = new Binding[0];

    public static Result createRequest(Request request) {
        return delegate.createRequest(request);
    }

    public static Binding lookupBinding(Class<?> type) {
        return delegate.lookupBinding(type);
    }

    /**
     * Equivalent to getNamedScope with an empty name, so both reach the delegate through the same
     * method.
     */
    public static Scope2 getScope(Class<?> type) {
        return getNamedScope(type, "");
    }

    public static Scope2 getNamedScope(Class<?> type, String name) {
        return delegate.getNamedScope(type, name);
    }

    public static Producer createProducer(Event2 descriptor) {
        return delegate.createProducer(descriptor);
    }

    public static Sink createSink(Query query) {
        return delegate.createSink(query);
    }

    public static Channel createChannel(Session2 session) {
        return delegate.createChannel(session);
    }

    public static String describeToken(Token type) {
        return delegate.describeToken(type);
    }

    public static String describeKey(Lambda key) {
        return delegate.describeKey(key);
    }

    /**
     * Assigned once in the static block and never null afterwards, because the fallback always
     * supplies a ServiceFacade.
     */
    private static final ServiceFacade delegate;

    static {
        // Use the implementation when it can be instantiated, otherwise the base facade.
        ServiceFacade resolved = null;
        try {
            // Class.newInstance runs the no-arg constructor. A ClassCastException arises if
            // ServiceImplementation is not a ServiceFacade. Any other exception from the
            // constructor is not caught here and would fail class initialization.
            resolved = (ServiceFacade) ServiceImplementation.class.newInstance();
        } catch (ClassCastException | InstantiationException | IllegalAccessException ignored) {
        }
        delegate = resolved != null ? resolved : new ServiceFacade();
    }
}
