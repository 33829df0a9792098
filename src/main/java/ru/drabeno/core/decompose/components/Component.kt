package ru.drabeno.core.decompose.components
