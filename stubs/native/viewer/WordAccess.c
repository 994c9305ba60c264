/* Stand-in for the WordAccess library (Microsoft Word automation); see standin.h. */
#include "standin.h"

STANDIN(Java_com_alnora_textcore_viewer_word_WordAccess_native_1, "WordAccess")
