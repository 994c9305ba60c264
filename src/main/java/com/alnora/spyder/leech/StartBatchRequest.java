package com.alnora.spyder.leech;

// Class to hold a special StartBatchRequest, which we queue up so
// that the start of batch meshes with the worker threads, and everyone gets
// notified about it.
//
class StartBatchRequest extends LeechRequest {
}
