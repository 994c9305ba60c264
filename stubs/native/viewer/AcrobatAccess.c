/* Stand-in for the AcrobatAccess library (Acrobat automation); see standin.h. */
#include "standin.h"

STANDIN(Java_com_alnora_textcore_viewer_acrobat_AcrobatAccess_native_1, "AcrobatAccess")
