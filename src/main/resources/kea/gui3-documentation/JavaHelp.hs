<?xml version="1.0" encoding="ISO-8859-1" ?>
<helpset version="2.0">
  <title>Cs Help</title>
  <maps>
    <homeID>home</homeID>
    <mapref location="Map.jhm"/>
  </maps>
</helpset>
