// Stand-in for the app's backend: one router method (method=aqsea.<name>) working on the state.
package server;

public interface Handler {
    Reply handle(Req req, State st) throws Exception;
}
