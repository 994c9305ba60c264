package com.alnora.spyder.leech;

// Marker request for the end of a document batch.
//
class EndBatchRequest extends LeechRequest {
}
